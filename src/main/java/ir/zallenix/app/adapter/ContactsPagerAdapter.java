/*
 * Serves a two-page pager, with ContactsMemberFragment at position 0 and ContactsFragment at
 * position 1. Each page title adds a count that callers push in through the update methods. Every
 * update calls notifyDataSetChanged so that the pager reads the titles again.
 */
package ir.zallenix.app.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import ir.zallenix.app.R;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.ui.components.contacts.ContactsFragment;
import ir.zallenix.app.ui.components.contacts.ContactsMemberFragment;

import java.util.Locale;

public class ContactsPagerAdapter extends FragmentPagerAdapter {
    /**
     * getItem and getPageTitle handle exactly positions 0 and 1, which matches this count.
     */
    private static int NUM_ITEMS = 2;
    private int memContactsCount;
    private int contactsCount;

    public ContactsPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    // Returns total number of pages
    @Override
    public int getCount() {
        return NUM_ITEMS;
    }

    // Returns the fragment to display for that page
    @Override
    public Fragment getItem(int position) {
        // A position outside 0 and 1 yields null.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = ContactsMemberFragment.newInstance();
                break;
            case 1:
                fragment = ContactsFragment.newInstance();
                break;
        }
        return fragment;
    }

    // Returns the page title for the top indicator
    @Override
    public CharSequence getPageTitle(int position) {
        Context context = ZallenixApplication.getContext();
        String pageTitle = "";
        switch (position) {
            case 0:
                // Locale.US keeps the count in ASCII digits on any device locale; a count of 12
                // gives "<member label> (12)".
                pageTitle = String.format(Locale.US, "%s (%d)", context.getString(R.string.member), memContactsCount);
                break;
            case 1:
                pageTitle = String.format(Locale.US, "%s (%d)", context.getString(R.string.contacts), contactsCount);
                break;
        }
        return pageTitle;
    }

    /**
     * Only the title changes; the fragments themselves are not rebuilt by this call.
     */
    public void updateMemContactsCount(final int memCount){
        memContactsCount = memCount;
        notifyDataSetChanged();
    }

    public void updateContacts(final int contactsCount){
        this.contactsCount = contactsCount;
        notifyDataSetChanged();
    }

}
