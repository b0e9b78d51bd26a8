/*
 * Relays each notification posted by another app to NotificationHaptics, with its title, text,
 * package and app label. A notification in the email category is sent as MAIL, and any other as
 * OS.
 */
package com.portfolio.platform.service;

import android.app.Notification;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.portfolio.platform.data.NotificationSource;
import com.portfolio.platform.model.NotificationInfo;
import com.solrerio.NotificationHaptics;

/**
 * The notification access that the user grants: hands each app's notification to the watch's
 * notifications, an email (its category) as mail from the sender in its title, else as the app's.
 */
public class NotificationListener extends NotificationListenerService {
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // The app's own notifications are skipped so they are not relayed to the watch.
        if (sbn.getPackageName().equals(getPackageName())) {
            return;
        }
        Notification notification = sbn.getNotification();
        CharSequence title = notification.extras.getCharSequence(Notification.EXTRA_TITLE);
        // The title and text extras may be missing, so each null becomes an empty string before
        // NotificationInfo is built.
        CharSequence text = notification.extras.getCharSequence(Notification.EXTRA_TEXT);
        NotificationSource source = Notification.CATEGORY_EMAIL.equals(notification.category) ? NotificationSource.MAIL : NotificationSource.OS;
        NotificationHaptics.getInstance().handleNotification(new NotificationInfo(source, title == null ? "" : title.toString(),
                text == null ? "" : text.toString(), sbn.getPackageName(), appName(sbn.getPackageName())));
    }

    private String appName(String packageName) {
        try {
            PackageManager packageManager = getPackageManager();
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
            return packageManager.getApplicationLabel(info).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // A package that the PackageManager cannot find has no label, so its package name is
            // used as the app name.
            return packageName;
        }
    }
}
