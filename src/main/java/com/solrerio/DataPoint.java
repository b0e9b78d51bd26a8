package com.solrerio;

/**
 * One point of a chart: a moment (ms) and its value.
 */
public class DataPoint {
    private final long time;
    private final long value;

    public DataPoint(long time, long value) {
        this.time = time;
        this.value = value;
    }

    public long getTime() {
        return time;
    }

    public long getValue() {
        return value;
    }
}
