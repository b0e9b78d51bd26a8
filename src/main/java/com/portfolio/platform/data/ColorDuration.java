/*
 * Three duration settings, each holding a durationOn value (320, 655 or 950) and a label string
 * resource. getNextOption steps through them by ordinal and wraps from LONG back to SHORT.
 */
package com.portfolio.platform.data;

import android.text.TextUtils;

import com.chaps.connected.R;

/**
 * Notification duration options, use for notification settings.
 *
 */
public enum ColorDuration {
    SHORT(320, R.string.notification_settings_value_short),
    MEDIUM(655, R.string.notification_settings_value_medium),
    LONG(950, R.string.notification_settings_value_long),;

    public int durationOn;

    public int getCopyResId() {
        return copyResId;
    }

    public int copyResId;

    ColorDuration(int durationOn, int copyResId) {
        this.durationOn = durationOn;
        this.copyResId = copyResId;
    }

    public int getDurationOn() {
        return durationOn;
    }

    public ColorDuration getNextOption() {
        int index = ordinal() + 1;
        if (index >= ColorDuration.values().length) {
            index = 0;
        }
        return ColorDuration.values()[index];
    }

    public static ColorDuration find(String name) {
        // A null or empty name gives null; a name that matches no constant makes valueOf throw
        // IllegalArgumentException.
        return !TextUtils.isEmpty(name) ? valueOf(name) : null;
    }
}
