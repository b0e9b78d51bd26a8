package com.solrerio;

import android.content.Context;

/**
 * Downloads the data files of the watch firmware.
 */
public class WatchDataFirmwareDownloadManager extends BaseDownloadManager {
    public WatchDataFirmwareDownloadManager(Context context) {
        super(context);
    }
}
