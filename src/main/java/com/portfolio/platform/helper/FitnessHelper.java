package com.portfolio.platform.helper;

import com.evlaria.frameworks.profile.MFProfile;
import com.evlaria.frameworks.profile.MFUser;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.enums.LastUpdatedType;
import com.solrerio.AppPreferences;
import com.solrerio.DateUtils2;
import com.solrerio.ProviderManager;
import com.solrerio.wearables.fsl.fitness.SampleDay;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Steps: the days' steps that syncs and the server give, and the goal that they are held to.
 */
public class FitnessHelper {
    private static final FitnessHelper INSTANCE = new FitnessHelper();

    public enum WeekStreakType {
        TYPE_3_DAYS_IN_ROW, TYPE_7_DAYS_IN_ROW
    }

    public static FitnessHelper getInstance() {
        return INSTANCE;
    }

    public int getDefaultGoal() {
        return 10000;
    }

    /** The goal that a sync sets on the watch: the user's, else that of the settings. */
    public int getStepGoal() {
        MFUser user = MFProfile.getInstance().getCurrentUser();
        return user != null && user.getCurrentStepGoal() > 0 ? user.getCurrentStepGoal()
                : (int) PortfolioApp.getInstance().getSharedPreferences(PortfolioApp.SETTINGS, 0).getLong("step_goal", getDefaultGoal());
    }

    /** The goal that the day of date had, else today's. */
    public int getStepGoal(Date date) {
        SampleDay day = ProviderManager.getFitnessProvider().getSampleDay(DateUtils2.toDateKey(date));
        return day != null && day.stepGoal > 0 ? day.stepGoal : getStepGoal();
    }

    /** Steps of the day of date; today's count only if includeToday. */
    public double getStepsForDate(Date date, boolean includeToday) {
        String key = DateUtils2.toDateKey(date);
        SampleDay day = ProviderManager.getFitnessProvider().getSampleDay(key);
        return day == null || (!includeToday && key.equals(DateUtils2.toDateKey(new Date()))) ? 0 : day.steps;
    }

    /** The days from start to end, both included, in ascending order of date. */
    public List<SampleDay> getSampleDays(Calendar start, Calendar end) {
        return ProviderManager.getFitnessProvider().getSampleDays(DateUtils2.toDateKey(start.getTime()), DateUtils2.toDateKey(end.getTime()));
    }

    /** Keeps a day's steps; the month view reloads. */
    public void saveSampleDay(SampleDay day) {
        ProviderManager.getFitnessProvider().saveSampleDay(day);
        AppPreferences.getInstance().setBoolean("pending_update_" + LastUpdatedType.ACTIVITY_MONTH, true);
    }

    /** Whether each of the last 3 (or 7) days, today included, met its goal. */
    public boolean isWeekStreak(WeekStreakType type) {
        Calendar day = Calendar.getInstance();
        for (int i = type == WeekStreakType.TYPE_7_DAYS_IN_ROW ? 7 : 3; i > 0; i--, day.add(Calendar.DAY_OF_MONTH, -1)) {
            double steps = getStepsForDate(day.getTime(), true);
            if (steps <= 0 || steps < getStepGoal(day.getTime())) {
                return false;
            }
        }
        return true;
    }

    public boolean hasPendingUpdate(LastUpdatedType type) {
        return AppPreferences.getInstance().getBoolean("pending_update_" + type, false);
    }

    public void clearPendingUpdate(LastUpdatedType type) {
        AppPreferences.getInstance().setBoolean("pending_update_" + type, false);
    }
}
