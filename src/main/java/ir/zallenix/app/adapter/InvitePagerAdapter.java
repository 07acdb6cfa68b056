/*
 * Drives a two-tab pager with the invite code screen and the invited users tree, creating a new
 * fragment per position. Only the second title carries a count, which starts at zero and is
 * changed through updateInvite, whose notifyDataSetChanged lets the pager read the new title.
 */
package ir.zallenix.app.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import ir.zallenix.app.R;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.ui.components.invite.CodeFragment;
import ir.zallenix.app.ui.components.invite.MyTreeFragment;

import java.util.Locale;

public class InvitePagerAdapter extends FragmentPagerAdapter {

    /**
     * Matches the two cases in getItem and getPageTitle; other positions give a null fragment and
     * an empty title.
     */
    private static int NUM_ITEMS = 2;
    private int invites;

    public InvitePagerAdapter(FragmentManager fragmentManager) {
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
                fragment = CodeFragment.newInstance();
                break;
            case 1:
                fragment = MyTreeFragment.newInstance();
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Context context = ZallenixApplication.getContext();

        String title = "";
        switch (position) {
            case 0:
                title = context.getString(R.string.invite_code);
                break;
            case 1:
                // With Locale.US, an invites count of 7 gives the invited_users text followed by "
                // (7)".
                title = String.format(Locale.US, "%s (%d)", context.getString(R.string.invited_users), invites);
                break;
        }
        return title;
    }

    public void updateInvite(int count) {
        this.invites = count;
        notifyDataSetChanged();
    }
}
