package com.portfolio.platform.enums;

/**
 * The dashboard's tabs.
 */
public enum DashboardTab {
    TAB_ACTIVITY, TAB_SLEEP, TAB_GOAL, TAB_CUSTOM_LINK, TAB_UNKNOWN
}
