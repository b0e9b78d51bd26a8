/*
 * Event carrying one enabled flag, set at construction and read by isEnabled.
 */
package com.solrerio;

public class FlagEvent extends BaseEvent {
    public boolean enabled;

    public FlagEvent(String text, boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
