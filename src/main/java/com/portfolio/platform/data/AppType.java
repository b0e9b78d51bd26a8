package com.portfolio.platform.data;

/**
 * The app filters that stand for every call, SMS or email rather than one app's package.
 */
public enum AppType {
    ALL_CALLS, ALL_SMS, ALL_EMAIL
}
