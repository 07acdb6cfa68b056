package com.downloader;

/**
 * Stand-in for PRDownloader's PRDownloaderConfig (com.downloader), which no Maven registry serves:
 * the connect and read timeouts (ms) of the downloads. This stand-in has no database: what it knows
 * of downloads lives while the process does, and a partial file left on disk is continued by the
 * next download of the same url, folder and name.
 */
public class PRDownloaderConfig {

    private final int readTimeout;
    private final int connectTimeout;

    private PRDownloaderConfig(Builder builder) {
        readTimeout = builder.readTimeout;
        connectTimeout = builder.connectTimeout;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public static class Builder {
        private int readTimeout = 20000;
        private int connectTimeout = 20000;

        /**
         * Accepted for the callers; this stand-in keeps no database either way.
         */
        public Builder setDatabaseEnabled(boolean databaseEnabled) {
            return this;
        }

        public Builder setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public PRDownloaderConfig build() {
            return new PRDownloaderConfig(this);
        }
    }
}
