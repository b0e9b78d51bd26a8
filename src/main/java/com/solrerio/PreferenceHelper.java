/*
 * Reads and writes int and boolean values in the app's shared preferences from AppPrefs, by key.
 * Reads fall back to the given default when the key is missing.
 */
package com.solrerio;

import android.content.Context;

/**
 * The app's shared preferences by key.
 */
public class PreferenceHelper {
    public int getSharedPreferenceInt(Context context, String key, int defaultValue) {
        return AppPrefs.getPreferences(context).getInt(key, defaultValue);
    }

    public void setSharedPreferenceInt(Context context, String key, int value) {
        // apply writes to disk asynchronously, yet later reads of the same preferences already see
        // the new value.
        AppPrefs.getPreferences(context).edit().putInt(key, value).apply();
    }

    public boolean getSharedPreferenceBoolean(Context context, String key, boolean defaultValue) {
        return AppPrefs.getPreferences(context).getBoolean(key, defaultValue);
    }

    public void setSharedPreferenceBoolean(Context context, String key, boolean value) {
        AppPrefs.getPreferences(context).edit().putBoolean(key, value).apply();
    }
}
