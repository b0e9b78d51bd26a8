package com.evlaria.frameworks.common.enums;

/**
 * What a button of the watch does for the phone, by the action that a link mapping sets: ringing
 * the phone streams button events to the app; the selfie and music buttons act as a Bluetooth HID
 * keyboard.
 */
public enum ButtonType {
    RING_MY_PHONE(505),
    SELFIE(506),
    MUSIC(507);

    public final int action;

    ButtonType(int action) {
        this.action = action;
    }
}
