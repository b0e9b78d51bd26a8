/*
 * Event that carries a single boolean flag set by its constructor.
 */
package com.solrerio;

public class BooleanResult extends BaseEvent {
    public boolean enabled;

    public BooleanResult(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
