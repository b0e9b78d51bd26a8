package com.evlaria.frameworks.common.enums;

/**
 * A gesture on the watch's buttons, by the number that the device calls take; only NONE is used
 * by the notification screens.
 */
public enum Gesture {
    NONE(0);

    private final int value;

    Gesture(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The gesture with this number, else NONE. */
    public static Gesture fromInt(int value) {
        for (Gesture gesture : values()) {
            if (gesture.value == value) {
                return gesture;
            }
        }
        return NONE;
    }
}
