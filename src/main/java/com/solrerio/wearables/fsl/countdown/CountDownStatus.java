package com.solrerio.wearables.fsl.countdown;

/**
 * ACTIVE: the countdown that the screen shows, still running; COMPLETED: that one, past its end;
 * INACTIVE: one that a newer countdown replaced, now among the past ones.
 */
public enum CountDownStatus {
    ACTIVE, COMPLETED, INACTIVE
}
