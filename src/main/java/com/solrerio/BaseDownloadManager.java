package com.solrerio;

import android.content.Context;

import com.portfolio.platform.downloader.DownloadManager;

/**
 * Downloads one kind of file that the app gives to the watch, and tells how far that is.
 */
public class BaseDownloadManager {
    public final Context context;
    public DownloadManager.DownloadStatus status = DownloadManager.DownloadStatus.IDLE;

    public BaseDownloadManager(Context context) {
        this.context = context;
    }

    public DownloadManager.DownloadStatus getStatus() {
        return status;
    }

    public void reset() {
        status = DownloadManager.DownloadStatus.IDLE;
    }
}
