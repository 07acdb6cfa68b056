package com.xinlan.imageeditlibrary.editimage.filters;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the image-edit library's ThumbnailsManager (com.xinlan.imageeditlibrary), which no
 * Maven registry serves: collects thumbnails, then gives each the picture its filter makes.
 */
public class ThumbnailsManager {

    private static final List<ThumbnailItem> thumbs = new ArrayList<>();

    public static synchronized void clearThumbs() {
        thumbs.clear();
    }

    public static synchronized void addThumb(ThumbnailItem thumbnailItem) {
        thumbs.add(thumbnailItem);
    }

    /**
     * Filters the image of every thumbnail added since the last call (each gets its own copy) and
     * returns them in the order added; the collected list is then empty.
     */
    public static synchronized List<ThumbnailItem> processThumbs(Context context) {
        List<ThumbnailItem> processed = new ArrayList<>(thumbs);
        for (ThumbnailItem thumb : processed) {
            if (thumb.image != null && thumb.filter != null)
                thumb.image = thumb.filter.processFilter(thumb.image);
        }
        thumbs.clear();
        return processed;
    }
}
