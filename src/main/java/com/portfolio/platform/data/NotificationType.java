package com.portfolio.platform.data;

/**
 * What the watch notifies of.
 */
public enum NotificationType {
    CALL, SMS, EMAIL, CONTACT, APP_FILTER, CODE_WORD
}
