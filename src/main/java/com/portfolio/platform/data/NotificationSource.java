package com.portfolio.platform.data;

/**
 * Where a notification came from: a call, an SMS, an email app, or any other app (OS).
 */
public enum NotificationSource {
    CALL, TEXT, MAIL, OS
}
