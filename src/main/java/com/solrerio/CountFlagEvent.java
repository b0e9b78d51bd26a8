/*
 * Event holding a count and an enabled flag, both fixed at construction and read through getters.
 */
package com.solrerio;

public class CountFlagEvent extends BaseEvent {
    public int count;
    public boolean enabled;

    public CountFlagEvent(int count, boolean enabled) {
        this.count = count;
        this.enabled = enabled;
    }

    public int getCount() {
        return this.count;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
