/*
 * Supplies a two-page pager: page 0 shows TopCoinFragment titled top_users, and page 1 shows
 * MyRateFragment titled my_rate.
 */
package ir.zallenix.app.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import ir.zallenix.app.R;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.ui.components.topUsers.MyRateFragment;
import ir.zallenix.app.ui.components.topUsers.TopCoinFragment;

public class TopsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Must match the cases in getItem; any position other than 0 or 1 yields a null fragment.
     */
    private static int NUM_ITEMS = 2;

    public TopsPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return NUM_ITEMS;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment myFragment = null;

        switch (position) {
            case 0:
                myFragment = TopCoinFragment.newInstance();
                break;
            case 1:
                myFragment = MyRateFragment.newInstance();
                break;
        }

        return myFragment;

    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles come from the application context, so no activity is needed; unknown positions
        // fall back to the top_users title.
        Context context = ZallenixApplication.getContext();

        switch (position) {
            case 0:
                return context.getString(R.string.top_users);
            case 1:
                return context.getString(R.string.my_rate);

        }
        return context.getString(R.string.top_users);
    }
}
