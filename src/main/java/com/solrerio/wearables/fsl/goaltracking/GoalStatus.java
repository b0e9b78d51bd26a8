package com.solrerio.wearables.fsl.goaltracking;

/** Whether a goal is the one being tracked. */
public enum GoalStatus {
    ACTIVE, ENDED
}
