package com.portfolio.platform.data;

import android.text.TextUtils;

/**
 * The haptics that the watch plays with a colour; the type is the watch's code for it.
 */
public enum HapticOption {
    NONE(0), LONG(1), SHORT(2), TAP(3);

    private final int type;

    HapticOption(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** Null or empty gives null. */
    public static HapticOption find(String name) {
        return !TextUtils.isEmpty(name) ? valueOf(name) : null;
    }
}
