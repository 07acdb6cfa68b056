package com.downloader;

/**
 * Stand-in for PRDownloader's Progress (com.downloader), which no Maven registry serves: bytes of
 * the file written so far and its full size (-1 when the server does not say).
 */
public class Progress {

    public long currentBytes;
    public long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }

    @Override
    public String toString() {
        return "Progress{currentBytes=" + currentBytes + ", totalBytes=" + totalBytes + "}";
    }
}
