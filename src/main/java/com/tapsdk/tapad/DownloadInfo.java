/*
 * Immutable value holder; the constructor checks nothing, so fileSize may be -1 and the strings
 * are stored as given.
 */
package com.tapsdk.tapad;

/**
 * A download started from the landing page: its URL, the file name it is saved and shown under,
 * and its size in bytes as the page announced it (-1 when unknown).
 */
public final class DownloadInfo {
    public final String url;
    public final String fileName;
    public final long fileSize;

    public DownloadInfo(String url, String fileName, long fileSize) {
        this.url = url;
        this.fileName = fileName;
        this.fileSize = fileSize;
    }
}
