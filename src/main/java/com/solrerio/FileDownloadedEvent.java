package com.solrerio;

import com.portfolio.platform.downloader.FileDownloader;

import java.io.File;

/**
 * A file of one kind finished downloading; its data is the file, or null when it failed.
 */
public class FileDownloadedEvent extends BaseEvent {
    private final FileDownloader.DownloadEvent downloadEvent;
    private final File data;

    public FileDownloadedEvent(FileDownloader.DownloadEvent downloadEvent, File data) {
        this.downloadEvent = downloadEvent;
        this.data = data;
    }

    public FileDownloader.DownloadEvent getDownloadEvent() {
        return downloadEvent;
    }

    public File getData() {
        return data;
    }
}
