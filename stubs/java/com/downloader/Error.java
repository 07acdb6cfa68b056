package com.downloader;

/**
 * Stand-in for PRDownloader's Error (com.downloader), which no Maven registry serves: why a
 * download failed, e.g. "HTTP 404" or the I/O exception's message.
 */
public class Error {

    private final String description;

    public Error(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return description;
    }
}
