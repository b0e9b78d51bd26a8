package com.solrerio;

import android.content.Context;

import com.portfolio.platform.PortfolioApp;

/**
 * The alarms that the watch rings: the enabled ones that the phone keeps.
 */
public final class NotificationHelper {
    private NotificationHelper() {
    }

    public static void updateAlarms(Context context) {
        PortfolioApp.getInstance().setActiveAlarms(AppComponent.getInstance().getAlarmStore().getEnabledAlarms());
    }
}
