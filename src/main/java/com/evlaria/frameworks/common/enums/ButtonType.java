package com.evlaria.frameworks.common.enums;

/**
 * What a button of the watch does for the phone, by the action that a link mapping sets: ringing
 * the phone streams button events to the app; the selfie and music buttons (play/pause, next,
 * previous) act as a Bluetooth HID keyboard.
 */
public enum ButtonType {
    RING_MY_PHONE(505),
    SELFIE(506),
    MUSIC(507, 101, 102, 103);

    public final int[] actions;

    ButtonType(int... actions) {
        this.actions = actions;
    }
}
