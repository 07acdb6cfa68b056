package com.downloader.utils;

import java.io.File;

/**
 * Stand-in for PRDownloader's Utils (com.downloader), which no Maven registry serves: the download id.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * The id of the download of url into dirPath/fileName: a hash of the three, the same for the
     * same arguments in every run (String.hashCode is fixed by the language).
     */
    public static int getUniqueId(String url, String dirPath, String fileName) {
        return (url + File.separator + dirPath + File.separator + fileName).hashCode();
    }
}
