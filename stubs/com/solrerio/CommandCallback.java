package com.solrerio;

/**
 * Stand-in for the SDK's callback that waits on a command handler.
 */
public interface CommandCallback {
}
