package com.solrerio;

import android.content.Context;

import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.helper.FitnessHelper;

import java.util.Date;

/**
 * Today's steps reached the step goal: asks the dashboard for the activity celebration
 * ("action.goal.reached", fragment type 192, keyed by today's date), and keeps today as the day of
 * the last celebration.
 */
public final class GoalCelebrationHelper {
    private GoalCelebrationHelper() {
    }

    public static void show(Context context) {
        Date today = DateUtils2.getStartOfDay(new Date());
        PortfolioApp.getInstance().setLastCelebrationDate(today);
        ActivityFragment.sendGoalReached(192, DateUtils2.toDateKey(today),
                (int) FitnessHelper.getInstance().getStepsForDate(today, true), FitnessHelper.getInstance().getStepGoal(), 0);
    }
}
