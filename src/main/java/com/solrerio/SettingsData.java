package com.solrerio;

/**
 * What the old settings screen's hour view asks of its presenter (ContactNotificationPresenter).
 */
public interface SettingsData {
    void start();

    void loadHandAngles();

    void setHour(int hour);

    void toggleNotifications();

    void setCallEnabled(boolean enabled);

    void setSmsEnabled(boolean enabled);

    void setEmailEnabled(boolean enabled);

    void saveContact();

    void removeContact();
}
