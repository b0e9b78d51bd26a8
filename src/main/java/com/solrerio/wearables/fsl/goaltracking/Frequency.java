package com.solrerio.wearables.fsl.goaltracking;

/** How often a goal's target is to be reached: each day or each week. */
public enum Frequency {
    DAILY(0), WEEKLY(1);

    private final int value;

    Frequency(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static Frequency fromInt(int value) {
        return value == 1 ? WEEKLY : DAILY;
    }
}
