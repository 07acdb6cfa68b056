package com.stfalcon.chatkit.commons;

import android.widget.ImageView;

/**
 * Stand-in for ChatKit's ImageLoader (com.stfalcon.chatkit), which no Maven registry serves: the
 * app supplies it to MessagesListAdapter, and image holders call it to fill their image view.
 */
public interface ImageLoader {

    void loadImage(ImageView imageView, String url);
}
