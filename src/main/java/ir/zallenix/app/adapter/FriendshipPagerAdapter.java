/*
 * Drives a three-tab pager of friends, incoming requests and recommendations, creating a new
 * fragment for each position and labelling each tab with a string and a count. The counts start at
 * zero and are set by the three update methods, each calling notifyDataSetChanged so the pager can
 * fetch the titles again.
 */
package ir.zallenix.app.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import ir.zallenix.app.R;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.ui.components.friendship.FriendsFragment;
import ir.zallenix.app.ui.components.friendship.RecommendFragment;
import ir.zallenix.app.ui.components.friendship.RequestFragment;

import java.util.Locale;

public class FriendshipPagerAdapter extends FragmentPagerAdapter {

    /**
     * Must match the number of cases in getItem and getPageTitle; a position outside 0 to 2 gives
     * a null fragment and an empty title.
     */
    private static int NUM_ITEMS = 3;
    private int friendsCount;
    private int requestsCount;
    private int recommendsCount;

    public FriendshipPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }


    @Override
    public int getCount() {
        return NUM_ITEMS;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = FriendsFragment.newInstance();
                break;
            case 1:
                fragment = RequestFragment.newInstance();
                break;
            case 2:
                fragment = RecommendFragment.newInstance();
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles read their strings from the application context rather than from a context passed
        // in.
        Context context = ZallenixApplication.getContext();

        String title = "";
        switch (position) {
            case 0:
                // Formatting with Locale.US keeps the count in ASCII digits, e.g. a count of 12
                // gives the my_friends text followed by " (12)".
                title = String.format(Locale.US, "%s (%d)", context.getString(R.string.my_friends), friendsCount);
                break;
            case 1:
                title = String.format(Locale.US, "%s (%d)", context.getString(R.string.friend_request), requestsCount);
                break;
            case 2:
                title = String.format(Locale.US, "%s (%d)", context.getString(R.string.recommend_persons), recommendsCount);
                break;
        }
        return title;
    }

    public void updateFriendCount(int count) {
        this.friendsCount = count;
        // Calling notifyDataSetChanged after each count change is what lets the tab title show the
        // new number.
        notifyDataSetChanged();
    }

    public void updateRequestCount(int count) {
        this.requestsCount = count;
        notifyDataSetChanged();
    }

    public void updateRecommend(int count) {
        this.recommendsCount = count;
        notifyDataSetChanged();
    }
}
