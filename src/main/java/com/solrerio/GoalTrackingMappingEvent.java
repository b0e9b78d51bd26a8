package com.solrerio;

/**
 * Posted on the app's bus when a button of the watch was set to goal tracking.
 */
public class GoalTrackingMappingEvent {
    private final boolean success;

    public GoalTrackingMappingEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
