package com.xinlan.imageeditlibrary.editimage.filters.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Stand-in for the image-edit library's SpacesItemDecoration (com.xinlan.imageeditlibrary), which
 * no Maven registry serves: a gap of the given pixels before each item of a horizontal list and
 * after the last one.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        outRect.right = parent.getChildAdapterPosition(view) == state.getItemCount() - 1 ? space : 0;
    }
}
