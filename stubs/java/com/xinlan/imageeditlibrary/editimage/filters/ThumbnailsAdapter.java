package com.xinlan.imageeditlibrary.editimage.filters;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Stand-in for the image-edit library's ThumbnailsAdapter (com.xinlan.imageeditlibrary), which no
 * Maven registry serves: one square image per thumbnail (64 dp, made in code); a tap hands its
 * position and filter to the callback.
 */
public class ThumbnailsAdapter extends RecyclerView.Adapter<ThumbnailsAdapter.ThumbnailsViewHolder> {

    private final List<ThumbnailItem> dataSet;
    private final ThumbnailCallback thumbnailCallback;

    public ThumbnailsAdapter(List<ThumbnailItem> dataSet, ThumbnailCallback thumbnailCallback) {
        this.dataSet = dataSet;
        this.thumbnailCallback = thumbnailCallback;
    }

    @Override
    public ThumbnailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, parent.getResources().getDisplayMetrics());
        ImageView image = new ImageView(parent.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new ThumbnailsViewHolder(image);
    }

    @Override
    public void onBindViewHolder(final ThumbnailsViewHolder holder, int position) {
        final ThumbnailItem item = dataSet.get(position);
        holder.thumbnail.setImageBitmap(item.image);
        holder.thumbnail.setContentDescription(item.filter != null ? item.filter.getName() : null);
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                thumbnailCallback.onThumbnailClick(holder.getAdapterPosition(), item.filter);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    static class ThumbnailsViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;

        ThumbnailsViewHolder(ImageView thumbnail) {
            super(thumbnail);
            this.thumbnail = thumbnail;
        }
    }
}
