package com.downloader;

/**
 * Stand-in for PRDownloader's OnStartOrResumeListener (com.downloader), which no Maven registry
 * serves: told on the main thread each time a download starts or resumes transferring.
 */
public interface OnStartOrResumeListener {

    void onStartOrResume();
}
