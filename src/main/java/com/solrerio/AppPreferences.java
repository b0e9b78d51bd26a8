package com.solrerio;

import android.content.Context;
import android.content.SharedPreferences;

import com.portfolio.platform.PortfolioApp;

/**
 * The app's general settings, one SharedPreferences file shared by all users.
 */
public class AppPreferences {
    private static AppPreferences instance;
    private final SharedPreferences preferences;

    private AppPreferences(Context context) {
        preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public static synchronized AppPreferences getInstance() {
        if (instance == null) {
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
}
