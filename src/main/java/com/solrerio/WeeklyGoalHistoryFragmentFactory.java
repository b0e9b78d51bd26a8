package com.solrerio;

import android.support.v4.app.Fragment;

import com.chaps.connected.R;
import com.portfolio.platform.fragment.goal.MonthViewHistoryGoalFragment;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;

/** The history of a weekly goal: its weeks, each with the times it was tracked. */
public final class WeeklyGoalHistoryFragmentFactory {
    private WeeklyGoalHistoryFragmentFactory() {
    }

    public static Fragment create(GoalTracking goalTracking) {
        return createWithLayout(goalTracking, R.layout.fragment_month_view_weekly_goal_history);
    }

    public static Fragment createWithLayout(GoalTracking goalTracking, int layoutId) {
        return MonthViewHistoryGoalFragment.newInstanceWithLayout(goalTracking, layoutId);
    }
}
