/*
 * Stand-in for KDownloader's download request (see com.kdownloader.KDownloader): the URL, the
 * target directory and file name, and the user agent the request is sent with.
 */
package com.kdownloader.internal;

public class DownloadRequest {
    private final String url;
    private final String dirPath;
    private final String fileName;
    private final String userAgent;

    private DownloadRequest(Builder builder) {
        url = builder.url;
        dirPath = builder.dirPath;
        fileName = builder.fileName;
        userAgent = builder.userAgent;
    }

    public String getUrl() {
        return url;
    }

    public String getDirPath() {
        return dirPath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public static class Builder {
        private final String url;
        private final String dirPath;
        private final String fileName;
        private String userAgent;

        public Builder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public Builder userAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public DownloadRequest build() {
            return new DownloadRequest(this);
        }
    }
}
