package com.solrerio;

/**
 * The watch's answer to starting or stopping a countdown on it: whether it took the request.
 */
public class CountDownEnableEvent {
    private final boolean enabled;

    public CountDownEnableEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
