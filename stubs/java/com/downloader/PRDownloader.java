package com.downloader;

import android.content.Context;

import com.downloader.request.DownloadRequest;
import com.downloader.request.DownloadRequestBuilder;

/**
 * Stand-in for PRDownloader (com.downloader, MindOrks), which no Maven registry serves: real HTTP
 * downloads into a folder, with progress, pause, resume and cancel by download id (see
 * {@link DownloadRequest} for how each works). Without initialize, timeouts are 20 s.
 */
public final class PRDownloader {

    private static PRDownloaderConfig config = PRDownloaderConfig.newBuilder().build();

    private PRDownloader() {
    }

    public static void initialize(Context context, PRDownloaderConfig downloaderConfig) {
        config = downloaderConfig;
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName, config.getReadTimeout(), config.getConnectTimeout());
    }

    /**
     * RUNNING, QUEUED or PAUSED for a kept download; UNKNOWN for an id never started here or whose
     * download has completed, failed or been cancelled.
     */
    public static Status getStatus(int downloadId) {
        DownloadRequest request = DownloadRequest.find(downloadId);
        return request == null ? Status.UNKNOWN : request.getStatus();
    }

    public static void pause(int downloadId) {
        DownloadRequest request = DownloadRequest.find(downloadId);
        if (request != null)
            request.pause();
    }

    public static void resume(int downloadId) {
        DownloadRequest request = DownloadRequest.find(downloadId);
        if (request != null)
            request.resume();
    }

    /**
     * Stops the download and deletes its partial file; an id not kept here is ignored.
     */
    public static void cancel(int downloadId) {
        DownloadRequest request = DownloadRequest.find(downloadId);
        if (request != null)
            request.cancel();
    }

    /**
     * Cancels (deleting their partial files) the paused downloads untouched for more than the
     * given number of days.
     */
    public static void cleanUp(int days) {
        DownloadRequest.cleanUp(days);
    }
}
