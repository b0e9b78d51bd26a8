package com.solrerio;

import android.content.Context;

/**
 * Downloads the watch face resources.
 */
public class WatchDownloadManager extends BaseDownloadManager {
    public WatchDownloadManager(Context context) {
        super(context);
    }
}
