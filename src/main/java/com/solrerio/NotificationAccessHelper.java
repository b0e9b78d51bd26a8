package com.solrerio;

import android.content.Context;
import android.provider.Settings;

/**
 * Whether the user gave the app notification access (its listener is among the enabled ones).
 */
public class NotificationAccessHelper {
    public static boolean isNotificationAccessEnabled(Context context) {
        String listeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        return listeners != null && listeners.contains(context.getPackageName());
    }
}
