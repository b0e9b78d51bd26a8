/*
 * Joins the parts of an SMS broadcast into one body and passes it, with the first part's sender,
 * to NotificationHaptics as a TEXT notification.
 */
package com.portfolio.platform.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.portfolio.platform.data.NotificationSource;
import com.portfolio.platform.model.NotificationInfo;
import com.solrerio.NotificationHaptics;

/**
 * Hands each SMS received, with its sender and text, to the watch's notifications.
 */
public class SmsReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A long message arrives as several parts in one broadcast, and each part is decoded into
        // its own SmsMessage.
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        StringBuilder body = new StringBuilder();
        for (SmsMessage message : messages) {
            if (message.getMessageBody() != null) {
                body.append(message.getMessageBody());
            }
        }
        // With no parts, nothing is sent. Parts with a null body were skipped above, so the text
        // may be empty. Only the first part's sender is used.
        if (messages.length > 0) {
            NotificationHaptics.getInstance().handleNotification(new NotificationInfo(NotificationSource.TEXT,
                    messages[0].getOriginatingAddress(), body.toString(), "", ""));
        }
    }
}
