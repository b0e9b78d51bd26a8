package com.solrerio;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Play services client that its UI handler hands messages to: it keeps the
 * message codes, in the order they come.
 */
public final class MessageDispatcher {
    public final List<Integer> handled = new ArrayList<>();

    public static void dispatchMessage(MessageDispatcher dispatcher, Message message) {
        dispatcher.handled.add(message.what);
    }
}
