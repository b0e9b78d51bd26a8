package com.solrerio.wearables.fsl.countdown;

/**
 * What a countdown counts down to.
 */
public enum CountDownType {
    EVENT("event");

    private final String value;

    CountDownType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
