package com.solrerio;

import android.graphics.RectF;

/**
 * One bar of a night's sleep chart: a stretch of a session (sessionNumber, from 0) in one sleep
 * state (0 awake, 1 light, 2 deep), its length in minutes, and where it is drawn and touched.
 */
public class SleepBar extends LegendItem {
    private final long startTime;
    private final float duration;
    private final int sessionNumber;
    private final int state;
    private RectF barBounds = new RectF();
    private RectF touchBounds = new RectF();

    public SleepBar(long startTime, float duration, int sessionNumber, int state) {
        this.startTime = startTime;
        this.duration = duration;
        this.sessionNumber = sessionNumber;
        this.state = state;
    }

    /** Its start, in ms. */
    public long getStartTime() {
        return startTime;
    }

    public float getDuration() {
        return duration;
    }

    public int getSessionNumber() {
        return sessionNumber;
    }

    public int getState() {
        return state;
    }

    public RectF getBarBounds() {
        return barBounds;
    }

    public void setBarBounds(RectF barBounds) {
        this.barBounds = barBounds;
        setBounds(barBounds);
    }

    public RectF getTouchBounds() {
        return touchBounds;
    }

    public void setTouchBounds(RectF touchBounds) {
        this.touchBounds = touchBounds;
    }
}
