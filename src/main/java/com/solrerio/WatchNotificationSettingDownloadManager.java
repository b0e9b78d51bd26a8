package com.solrerio;

import android.content.Context;

/**
 * Downloads the notification settings of the watch.
 */
public class WatchNotificationSettingDownloadManager extends BaseDownloadManager {
    public WatchNotificationSettingDownloadManager(Context context) {
        super(context);
    }
}
