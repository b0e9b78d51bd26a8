package com.solrerio;

import com.solrerio.wearables.fsl.goaltracking.GoalTracking;

/**
 * The goal that the user tracks now.
 */
public final class GoalTrackingHelper {
    private GoalTrackingHelper() {
    }

    /** The active goal, or null when there is none. */
    public static GoalTracking getCurrentGoalTracking() {
        return AppComponent.getInstance().getGoalTrackingProvider().getActiveGoalTracking();
    }
}
