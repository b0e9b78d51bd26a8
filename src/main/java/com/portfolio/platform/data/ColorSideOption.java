/*
 * Haptic side choices BOTH, LEFT and RIGHT, each with a title string resource that getTitle
 * resolves through a Context. getNextColorSideOption cycles them in declaration order, wrapping
 * from RIGHT to BOTH.
 */
package com.portfolio.platform.data;

import android.content.Context;
import android.text.TextUtils;

import com.chaps.connected.R;

/**
 * Haptic side options, use for haptic settings.
 *
 */
public enum ColorSideOption {
    BOTH(R.string.device_haptic_option_both),
    LEFT(R.string.device_haptic_option_left),
    RIGHT(R.string.device_haptic_option_right),;

    public int titleResId;

    private ColorSideOption(int titleResId) {
        this.titleResId = titleResId;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public String getTitle(Context context) {
        return context.getString(titleResId);
    }

    public ColorSideOption getNextColorSideOption() {
        ColorSideOption[] colorSideOption = ColorSideOption.values();
        int index = ordinal() + 1;
        if (index >= colorSideOption.length) {
            index = 0;
        }
        return ColorSideOption.values()[index];
    }

    public static final ColorSideOption find(String name) {
        // A null or empty name yields null; an unmatched name makes valueOf throw
        // IllegalArgumentException.
        return !TextUtils.isEmpty(name) ? valueOf(name) : null;
    }
}
