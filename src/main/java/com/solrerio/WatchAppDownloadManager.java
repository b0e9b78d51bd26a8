package com.solrerio;

import android.content.Context;

/**
 * Downloads the apps of the watch.
 */
public class WatchAppDownloadManager extends BaseDownloadManager {
    public WatchAppDownloadManager(Context context) {
        super(context);
    }
}
