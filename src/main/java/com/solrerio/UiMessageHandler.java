/*
 * Handler on a given Looper that forwards each message it receives to
 * MessageDispatcher.dispatchMessage for its target.
 */
package com.solrerio;

import android.os.Looper;
import android.os.Message;

public final class UiMessageHandler extends SafeHandler {
    public final MessageDispatcher target;

    public UiMessageHandler(MessageDispatcher target, Looper looper) {
        super(looper);
        this.target = target;
    }

    @Override
    public final void handleMessage(Message msg) {
        MessageDispatcher.dispatchMessage(this.target, msg);
    }
}
