package com.solrerio;

import android.content.Context;

/**
 * Downloads the firmware of the touch-screen watches.
 */
public class DianaFirmwareDownloadManager extends BaseDownloadManager {
    public DianaFirmwareDownloadManager(Context context) {
        super(context);
    }
}
