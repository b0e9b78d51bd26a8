package com.solrerio;

import com.portfolio.platform.activity.notifications.edit.color.NotificationsEditColorActivity;

/**
 * Supplies dependencies to the activity; call inject before the activity uses them.
 */
public interface NotificationsEditColorInjector {
    void inject(NotificationsEditColorActivity notificationsEditColorActivity);
}
