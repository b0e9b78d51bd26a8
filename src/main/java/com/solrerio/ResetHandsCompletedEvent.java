package com.solrerio;

/**
 * The watch put its hands at twelve o'clock, or could not.
 */
public class ResetHandsCompletedEvent extends BaseEvent {
    private final boolean success;

    public ResetHandsCompletedEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
