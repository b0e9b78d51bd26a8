/*
 * Event that carries a name and a boolean flag, both set by the constructor and read through
 * getters.
 */
package com.solrerio;

public class NamedBooleanResult extends BaseEvent {
    public boolean enabled;
    public String name;

    public NamedBooleanResult(String name, boolean enabled) {
        this.enabled = enabled;
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
