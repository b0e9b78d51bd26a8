/*
 * Listens for phone-state broadcasts and passes the caller's number of a ringing call to
 * NotificationHaptics as a CALL notification with the other text fields empty.
 */
package com.portfolio.platform.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.portfolio.platform.data.NotificationSource;
import com.portfolio.platform.model.NotificationInfo;
import com.solrerio.NotificationHaptics;

/**
 * Hands each incoming call, when it rings, to the watch's notifications.
 */
public class PhoneCallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts for other phone states fail this check and are dropped. The constant is
        // compared first, so a missing state extra gives false rather than a NullPointerException.
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))) {
            String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
            NotificationHaptics.getInstance().handleNotification(new NotificationInfo(NotificationSource.CALL, number, "", "", ""));
        }
    }
}
