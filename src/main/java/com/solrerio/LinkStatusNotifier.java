package com.solrerio;

import com.evlaria.frameworks.buttonservice.communite.CommunicateMode;

/**
 * Tells the log session how a device call ended when the user left it (e.g. 1601: the scan found
 * nothing, 1602: the user left a scan that found devices).
 */
public class LinkStatusNotifier {
    private static final LinkStatusNotifier instance = new LinkStatusNotifier();

    public static LinkStatusNotifier getInstance() {
        return instance;
    }

    public void notifyStatus(String serial, int status, CommunicateMode mode) {
        SessionLogManager.getInstance().endSession(serial, status, mode);
    }
}
