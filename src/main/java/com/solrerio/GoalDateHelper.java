package com.solrerio;

import java.util.Calendar;

/**
 * The dates of a goal.
 */
public final class GoalDateHelper {
    private GoalDateHelper() {
    }

    /** The last day of a goal started at startMillis that runs duration periods of periodType (0 days, 1 weeks, 2 months). */
    public static Calendar calculateEndDate(long startMillis, int frequency, int duration, int periodType) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startMillis);
        calendar.add(periodType == 2 ? Calendar.MONTH : periodType == 1 ? Calendar.WEEK_OF_YEAR : Calendar.DAY_OF_YEAR, duration);
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        return calendar;
    }
}
