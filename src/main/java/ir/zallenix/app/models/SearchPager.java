package ir.zallenix.app.models;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import ir.zallenix.app.R;

public enum SearchPager {
    Users(R.string.users),
    Associations(R.string.associations);

    private int mTitleResId;
    private RelativeLayout mLayoutResId;

    SearchPager(int titleResId) {
        mTitleResId = titleResId;
    }

    public int getTitleResId() {
        return mTitleResId;
    }

    /**
     * Inflates a new layout on every call and returns it without keeping a reference to it.
     * The list shows emptyElement when it has no rows.
     */
    public RelativeLayout getLayout(Context context) {
        RelativeLayout mLayoutResId = (RelativeLayout) View.inflate(context, R.layout.advanced_search_list, null);
        final ListView lst = (ListView) mLayoutResId.findViewById(R.id.advSearchlistView);
        View empty = mLayoutResId.findViewById(R.id.emptyElement);
        lst.setEmptyView(empty);
        return mLayoutResId;
    }
}
