package com.portfolio.platform.helper;

import com.portfolio.platform.enums.LastUpdatedType;
import com.solrerio.wearables.fsl.fitness.SampleDay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Steps: the goal that a user has until setting one.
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

    // TODO(slice E, fitness part): the members below are the dashboard's; their store comes next.
    public int getStepGoal() {
        return getDefaultGoal();
    }

    public int getStepGoal(Date date) {
        return getStepGoal();
    }

    /** Steps of the day of date, SampleDays in ascending order of date. */
    public double getStepsForDate(Date date, boolean includeToday) {
        return 0;
    }

    public List<SampleDay> getSampleDays(Calendar start, Calendar end) {
        return new ArrayList<>();
    }

    public boolean isWeekStreak(WeekStreakType type) {
        return false;
    }

    public boolean hasPendingUpdate(LastUpdatedType type) {
        return false;
    }

    public void clearPendingUpdate(LastUpdatedType type) {
    }
}
