/*
 * Defines three ranking tabs, each with a title string resource, and for any tab inflates a fresh
 * RecyclerView from the top_users_list layout on every call, keeping no reference to it.
 */
package ir.zallenix.app.models;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import ir.zallenix.app.R;

public enum TopPager {
    TopUsers(R.string.fa_trophy),
    TopInvite(R.string.fa_envelope_open_o),
    TopToin(R.string.fa_sitemap);

    private int mTitleResId;
    private RecyclerView mLayoutResId;

    TopPager(int titleResId) {
        mTitleResId = titleResId;
    }

    public int getTitleResId() {
        return mTitleResId;
    }

    public RecyclerView getLayout(Context context) {

        RecyclerView layout = (RecyclerView) View.inflate(context, R.layout.top_users_list,null);
        return layout;
    }
}
