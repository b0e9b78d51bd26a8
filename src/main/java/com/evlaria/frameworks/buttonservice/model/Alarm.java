package com.evlaria.frameworks.buttonservice.model;

/**
 * An alarm of the watch: the time of day at which it vibrates, when it is on.
 */
public class Alarm {
    private final int hour;
    private final int minute;
    private final boolean active;

    public Alarm(int hour, int minute, boolean active) {
        this.hour = hour;
        this.minute = minute;
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }
}
