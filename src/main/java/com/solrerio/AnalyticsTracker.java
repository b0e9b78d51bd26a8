package com.solrerio;

import android.content.Context;

import com.evlaria.frameworks.common.log.MFLogger;

/**
 * Analytics: an analytics service is not part of this build, so events are only logged.
 */
public class AnalyticsTracker {
    private static final String TAG = AnalyticsTracker.class.getSimpleName();
    private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

    public static AnalyticsTracker getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String event) {
        MFLogger.i(TAG, "event=" + event);
    }

    public void logScreenView(String screen) {
        MFLogger.i(TAG, "screen=" + screen);
    }

    /** Whether the user lets the app send usage data. */
    public boolean isDataSyncEnabled() {
        return AppPreferences.getInstance().getBoolean("data_sync_enabled", true);
    }

    public void setDataSyncEnabled(boolean enabled) {
        AppPreferences.getInstance().setBoolean("data_sync_enabled", enabled);
    }
}
