package com.downloader;

/**
 * Stand-in for PRDownloader's OnDownloadListener (com.downloader), which no Maven registry serves:
 * told on the main thread when a download has finished or failed.
 */
public interface OnDownloadListener {

    void onDownloadComplete();

    void onError(Error error);
}
