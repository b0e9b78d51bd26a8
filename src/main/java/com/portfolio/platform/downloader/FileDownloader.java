package com.portfolio.platform.downloader;

/**
 * The kinds of files that the app downloads; a FileDownloadedEvent tells which one finished.
 */
public final class FileDownloader {
    public enum DownloadEvent {
        FIRMWARE
    }

    private FileDownloader() {
    }
}
