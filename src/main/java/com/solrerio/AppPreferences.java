package com.solrerio;

import android.content.Context;
import android.content.SharedPreferences;

import com.portfolio.platform.PortfolioApp;
import com.evlaria.frameworks.buttonservice.enums.MFDeviceFamily;
import com.portfolio.platform.model.DeviceModel;

/**
 * The app's general settings, one SharedPreferences file shared by all users.
 */
public class AppPreferences {
    private static AppPreferences instance;
    private final SharedPreferences preferences;
    private final Context context;

    private AppPreferences(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public static synchronized AppPreferences getInstance() {
        if (instance == null || instance.context != PortfolioApp.getInstance()) {
            instance = new AppPreferences(PortfolioApp.getInstance());
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void setBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /** Marks the saved contacts as changed, for the next sync. */
    public void setContactsChanged(boolean changed) {
        setBoolean("CONTACTS_CHANGED", changed);
    }

    /** Marks the notification warning as still to be shown. */
    public void setNotificationWarningPending(boolean pending) {
        setBoolean("NOTIFICATION_WARNING_PENDING", pending);
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void setLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /** The record of the user's device with this serial, as the app keeps it. */
    public DeviceModel getDeviceModel(String serial) {
        return AppComponent.getInstance().getDeviceRepository().getDeviceBySerial(serial);
    }

    /** The link switch of the device: 2 on, 0 off. */
    public int getLinkState(String deviceId) {
        return preferences.getInt("link_state_" + deviceId, 0);
    }

    public void setLinkState(int state, String deviceId) {
        preferences.edit().putInt("link_state_" + deviceId, state).apply();
    }

    /** 2 when the device's link function uses its bottom button; 0 otherwise. */
    public int getLinkFunctionState(String deviceId) {
        return preferences.getInt("link_function_state_" + deviceId, 0);
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    /** The vibration level of the watch with this serial: 50, 75 (the default) or 100. */
    public int getVibrationStrength(String serial) {
        return preferences.getInt("vibration_strength_" + serial, 75);
    }

    public void setVibrationStrength(String serial, int strength) {
        preferences.edit().putInt("vibration_strength_" + serial, strength).apply();
    }

    public boolean isPushEnabled() {
        return preferences.getBoolean("push_enabled", true);
    }

    public void setPushEnabled(boolean enabled) {
        preferences.edit().putBoolean("push_enabled", enabled).apply();
    }

    /** Whether the countdown's end is notified. */
    public Boolean getCountDownNotification() {
        return getBoolean("countdown_notification", true);
    }

    /** Whether the watch shows the active second time zone, as far as the app knows. */
    public boolean isSecondTimezoneSynced() {
        return getBoolean("second_timezone_synced", false);
    }

    public void setSecondTimezoneSynced(boolean synced) {
        setBoolean("second_timezone_synced", synced);
    }

    /** The link switch as versions before link states by device kept it, for all devices. */
    public int getLinkState() {
        return preferences.getInt("link_state", 0);
    }

    /** The active mappings of the family's devices, as MappingConverter gives them. */
    public void setActiveMappings(String activeMappings, MFDeviceFamily deviceFamily) {
        setString("active_mappings_" + deviceFamily, activeMappings);
    }

    public void setInstallTime(long installTime) {
        setLong("install_time", installTime);
    }
}
