package com.portfolio.platform.model;

import com.portfolio.platform.data.NotificationSource;

/**
 * A notification that the phone received: its source, the sender (number or address), its text,
 * and the app that posted it.
 */
public class NotificationInfo {
    private final NotificationSource source;
    private final String senderInfo;
    private final String body;
    private final String packageName;
    private final String appName;

    public NotificationInfo(NotificationSource source, String senderInfo, String body, String packageName, String appName) {
        this.source = source;
        this.senderInfo = senderInfo;
        this.body = body;
        this.packageName = packageName;
        this.appName = appName;
    }

    public NotificationSource getSource() {
        return source;
    }

    public String getSenderInfo() {
        return senderInfo;
    }

    public String getBody() {
        return body;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }
}
