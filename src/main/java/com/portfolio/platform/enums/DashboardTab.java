package com.portfolio.platform.enums;

/**
 * The dashboard's tabs.
 */
public enum DashboardTab {
    TAB_ACTIVITY, TAB_SLEEP, TAB_GOAL, TAB_CUSTOM_LINK, TAB_UNKNOWN;

    /** The tab's number in an intent: 1 to 4; 0 (none) is TAB_UNKNOWN. */
    public int getValue() {
        return this == TAB_UNKNOWN ? 0 : ordinal() + 1;
    }

    public static DashboardTab valueFrom(int value) {
        return value > 0 && value < values().length ? values()[value - 1] : TAB_UNKNOWN;
    }
}
