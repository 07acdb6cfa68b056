/*
 * Receives a tapped thumbnail's list position and its filter.
 */
package com.xinlan.imageeditlibrary.editimage.filters;

import com.zomato.photofilters.imageprocessors.Filter;

public interface ThumbnailCallback {

    void onThumbnailClick(int position, Filter filter);
}
