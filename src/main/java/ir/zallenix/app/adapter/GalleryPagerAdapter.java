/*
 * Drives a four-tab gallery pager for images, audio, video and other files, creating a new
 * fragment for each position and reading each tab title from string resources through the
 * application context.
 */
package ir.zallenix.app.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import ir.zallenix.app.R;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.ui.components.gallery.AudioFragment;
import ir.zallenix.app.ui.components.gallery.FilesFragment;
import ir.zallenix.app.ui.components.gallery.ImagesFragment;
import ir.zallenix.app.ui.components.gallery.VideoFragment;

public class GalleryPagerAdapter extends FragmentPagerAdapter {

    /**
     * The four cases in getItem and getPageTitle follow this count; any other position gives a
     * null fragment and an empty title.
     */
    private static int NUM_ITEMS = 4;

    public GalleryPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return NUM_ITEMS;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Tab order is images, audio, video, files, and getPageTitle uses the same order so each
        // title sits over its own fragment.
        switch (position) {
            case 0:
                fragment = ImagesFragment.newInstance();
                break;
            case 1:
                fragment = AudioFragment.newInstance();
                break;
            case 2:
                fragment = VideoFragment.newInstance();
                break;
            case 3:
                fragment = FilesFragment.newInstance();
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = "";
        Context context = ZallenixApplication.getContext();

        switch (position) {
            case 0:
                title = context.getString(R.string.images);
                break;
            case 1:
                title = context.getString(R.string.audios);
                break;
            case 2:
                title = context.getString(R.string.videos);
                break;
            case 3:
                title = context.getString(R.string.files);
                break;
        }
        return title;
    }
}
