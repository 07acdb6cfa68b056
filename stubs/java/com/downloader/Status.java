package com.downloader;

/**
 * Stand-in for PRDownloader's Status (com.downloader), which no Maven registry serves. A finished,
 * failed or cancelled download is forgotten, so PRDownloader.getStatus then answers UNKNOWN.
 */
public enum Status {
    QUEUED,
    RUNNING,
    PAUSED,
    COMPLETED,
    CANCELLED,
    UNKNOWN
}
