package com.solrerio;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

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
        Intent intent = new Intent("action.goal.reached");
        intent.putExtra("date", DateUtils2.toDateKey(today));
        intent.putExtra("fragment_type", 192);
        intent.putExtra("VALUE", (int) FitnessHelper.getInstance().getStepsForDate(today, true));
        intent.putExtra("MAX_VALUE", FitnessHelper.getInstance().getStepGoal());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
