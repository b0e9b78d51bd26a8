package com.solrerio;

import android.content.Context;

/**
 * Downloads the settings of the watch.
 */
public class WatchSettingsDownloadManager extends BaseDownloadManager {
    public WatchSettingsDownloadManager(Context context) {
        super(context);
    }
}
