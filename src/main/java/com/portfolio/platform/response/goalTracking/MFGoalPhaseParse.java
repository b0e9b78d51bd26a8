package com.portfolio.platform.response.goalTracking;

/**
 * A phase of a goal as the server knows it: when it started and ended, and its first and last day.
 */
public class MFGoalPhaseParse {
    private String startAt;
    private String endAt;
    private String startDay;
    private String endDay;

    public String getStartAt() {
        return startAt;
    }

    public String getEndAt() {
        return endAt;
    }

    public String getStartDay() {
        return startDay;
    }

    public String getEndDay() {
        return endDay;
    }
}
