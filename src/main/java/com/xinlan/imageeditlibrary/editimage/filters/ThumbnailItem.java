/*
 * Pairs a preview bitmap with a filter; new items start without an image and with a default
 * Filter.
 */
package com.xinlan.imageeditlibrary.editimage.filters;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

public class ThumbnailItem {

    public ThumbnailItem() {
        image = null;

        filter = new Filter();
    }

    public Bitmap image;

    public Filter filter;
}
