/*
 * Three delay settings, each pairing a millisecond delay with a label string resource.
 * getNextOption cycles SHORT, MEDIUM, LONG and then back to SHORT, and find turns a stored name
 * back into a constant.
 */
package com.portfolio.platform.data;

import android.text.TextUtils;

import com.chaps.connected.R;

/**
 * Notification delay options, use for notification settings.
 *
 */
public enum ColorDelay {
    SHORT(1200, R.string.notification_settings_value_short),
    MEDIUM(2400, R.string.notification_settings_value_medium),
    LONG(3600, R.string.notification_settings_value_long),;

    public int delayInMillis;

    public int getCopyResId() {
        return copyResId;
    }

    public int copyResId;

    ColorDelay(int delayInMillis, int copyResId) {
        this.delayInMillis = delayInMillis;
        this.copyResId = copyResId;
    }

    public int getDelayInMillis() {
        return delayInMillis;
    }

    public ColorDelay getNextOption() {
        int index = ordinal() + 1;
        if (index >= ColorDelay.values().length) {
            index = 0;
        }
        return ColorDelay.values()[index];
    }

    public static ColorDelay find(String name) {
        // A null or empty name gives null; any other name that matches no constant makes valueOf
        // throw IllegalArgumentException.
        return !TextUtils.isEmpty(name) ? valueOf(name) : null;
    }
}
