package com.downloader;

/**
 * Stand-in for PRDownloader's OnProgressListener (com.downloader), which no Maven registry serves:
 * told on the main thread as bytes arrive (at each whole percent, or every 64 KiB when the size is
 * unknown).
 */
public interface OnProgressListener {

    void onProgress(Progress progress);
}
