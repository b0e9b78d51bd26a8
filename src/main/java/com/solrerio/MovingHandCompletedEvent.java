package com.solrerio;

/**
 * A hand of the watch moved, or could not.
 */
public class MovingHandCompletedEvent extends BaseEvent {
    private final boolean success;

    public MovingHandCompletedEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
