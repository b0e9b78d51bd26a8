package com.solrerio;

import com.portfolio.platform.PortfolioApp;

/**
 * The signed-in user's settings of the goal and link screens; the link screen keeps none of its own.
 */
public class SharedPreferencesManager {
    private static final String GOAL_OPT_IN_PENDING = "GOAL_OPT_IN_PENDING";

    /** The goal onboarding shows until the user opts in to tracking with the button. */
    public boolean isFirstGoalTrackingSetup() {
        return AppPrefs.getPreferences(PortfolioApp.getInstance()).getBoolean(GOAL_OPT_IN_PENDING, true);
    }

    public void setOptInPending(boolean pending) {
        AppPrefs.getPreferences(PortfolioApp.getInstance()).edit().putBoolean(GOAL_OPT_IN_PENDING, pending).apply();
    }
}
