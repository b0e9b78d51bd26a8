/*
 * Two intensity settings, LOW and HIGH, that carry only a label string resource. getNextOption
 * toggles between them.
 */
package com.portfolio.platform.data;

import android.text.TextUtils;

import com.chaps.connected.R;

/**
 * Notification intensity options, use for notification settings.
 *
 */
public enum ColorIntensity {
    LOW(R.string.notification_settings_value_low),
    HIGH(R.string.notification_settings_value_high),;

    public int getCopyResId() {
        return copyResId;
    }

    public int copyResId;

    ColorIntensity(int copyResId) {
        this.copyResId = copyResId;
    }

    public ColorIntensity getNextOption() {
        int index = ordinal() + 1;
        if (index >= ColorIntensity.values().length) {
            index = 0;
        }
        return ColorIntensity.values()[index];
    }

    public static ColorIntensity find(String name) {
        // A null or empty name gives null; an unmatched name throws IllegalArgumentException from
        // valueOf.
        return !TextUtils.isEmpty(name) ? valueOf(name) : null;
    }
}
