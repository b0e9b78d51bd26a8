/*
 * Looks a goal up by its id and hands it to the callback, or tells the callback the goal is not
 * available.
 */
package com.portfolio.platform.data.source;

import com.solrerio.wearables.fsl.goaltracking.GoalTracking;

/** Where goals are read from. */
public interface GoalsDataSource {
    interface GetGoalCallback {
        void onGoalLoaded(GoalTracking goalTracking);

        void onDataNotAvailable();
    }

    void getGoal(long goalId, GetGoalCallback callback);
}
