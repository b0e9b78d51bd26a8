/*
 * A Setting pairing a name with a boolean flag; the constructor takes the name first, then the
 * flag.
 */
package com.solrerio;

public class NamedFlag extends Setting {
    public boolean enabled;
    public String name;

    public NamedFlag(String str, boolean z) {
        this.enabled = z;
        this.name = str;
    }

    public String getName() {
        return this.name;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
