package com.downloader.request;

/**
 * Stand-in for PRDownloader's DownloadRequestBuilder (com.downloader), which no Maven registry
 * serves: what PRDownloader.download returns; build() gives the request, with the timeouts of the
 * configuration.
 */
public class DownloadRequestBuilder {

    private final String url;
    private final String dirPath;
    private final String fileName;
    private final int readTimeout;
    private final int connectTimeout;

    public DownloadRequestBuilder(String url, String dirPath, String fileName, int readTimeout, int connectTimeout) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
        this.readTimeout = readTimeout;
        this.connectTimeout = connectTimeout;
    }

    public DownloadRequest build() {
        return new DownloadRequest(url, dirPath, fileName, readTimeout, connectTimeout);
    }
}
