package com.solrerio;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SDK's command handler: it takes prepared commands, and keeps the callbacks
 * that wait on it.
 */
public final class CommandHandler {
    public boolean prepared;
    public final List<String> handled = new ArrayList<>();
    public final List<CommandCallback> callbacks = new ArrayList<>();

    public void prepare() {
        prepared = true;
    }

    public void handle(DeviceCommand command, Listener listener) {
        handled.add(command.name);
    }

    public static void handle(CommandHandler handler, CommandCallback callback) {
        handler.callbacks.add(callback);
    }
}
