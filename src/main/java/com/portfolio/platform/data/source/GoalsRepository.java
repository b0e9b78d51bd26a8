package com.portfolio.platform.data.source;

import com.solrerio.AppComponent;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;

/** The goals kept on the phone (the goal tracking store). */
public class GoalsRepository implements GoalsDataSource {
    @Override
    public void getGoal(long goalId, GetGoalCallback callback) {
        GoalTracking goalTracking = AppComponent.getInstance().getGoalTrackingProvider().getGoalTracking(goalId);
        if (goalTracking == null) {
            callback.onDataNotAvailable();
        } else {
            callback.onGoalLoaded(goalTracking);
        }
    }

    /** The goal tracked now, or null. */
    public GoalTracking getActiveGoal() {
        return AppComponent.getInstance().getGoalTrackingProvider().getActiveGoalTracking();
    }
}
