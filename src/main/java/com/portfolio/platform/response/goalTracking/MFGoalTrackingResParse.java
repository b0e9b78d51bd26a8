/*
 * Converts a goal between the local GoalTracking model and the server's JSON form, which Gson
 * reads and writes under these field names. The GoalTracking constructor fills the form for an
 * upload, and toGoalTracking rebuilds a local goal from a downloaded one. startedAt carries the
 * creation time in both directions.
 */
package com.portfolio.platform.response.goalTracking;

import com.solrerio.DateUtils2;
import com.solrerio.wearables.fsl.goaltracking.Frequency;
import com.solrerio.wearables.fsl.goaltracking.GoalStatus;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;
import com.solrerio.wearables.fsl.goaltracking.PeriodType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A goal as the server knows it.
 */
public class MFGoalTrackingResParse {
    private String name;
    private int frequencyUnit;
    private int target;
    private boolean isActive;
    private int periodType;
    private int periodValue;
    private String startedAt;
    private String endedAt;
    /**
     * Starts empty, so a form built from a goal sends no phases, and a downloaded goal without
     * phases reads as an empty list. endedAt is likewise left null on upload.
     */
    private List<MFGoalPhaseParse> goalPhases = new ArrayList<>();

    public MFGoalTrackingResParse() {
    }

    public MFGoalTrackingResParse(GoalTracking goal) {
        name = goal.getName();
        frequencyUnit = goal.getFrequency().getValue();
        target = goal.getTarget();
        // Any status other than ACTIVE is sent as inactive, and toGoalTracking turns inactive back
        // into ENDED.
        isActive = goal.getStatus() == GoalStatus.ACTIVE;
        periodType = goal.getPeriodType().getValue();
        periodValue = goal.getPeriodValue();
        startedAt = DateUtils2.formatDate(new Date(goal.getCreatedAt()));
    }

    public String getName() {
        return name;
    }

    public int getFrequencyUnit() {
        return frequencyUnit;
    }

    public int getTarget() {
        return target;
    }

    public boolean isActive() {
        return isActive;
    }

    public int getPeriodType() {
        return periodType;
    }

    public int getPeriodValue() {
        return periodValue;
    }

    public String getStartedAt() {
        return startedAt;
    }

    public String getEndedAt() {
        return endedAt;
    }

    public List<MFGoalPhaseParse> getGoalPhasesParse() {
        return goalPhases;
    }

    /** The goal that this describes, started at startedAt. */
    public GoalTracking toGoalTracking() {
        GoalTracking goal = new GoalTracking(name, Frequency.fromInt(frequencyUnit), target, PeriodType.fromInt(periodType),
                periodValue, isActive ? GoalStatus.ACTIVE : GoalStatus.ENDED);
        // startedAt must be in the form that DateUtils2.formatDate writes, since parseDate reads
        // it back and getTime turns it into the creation time in milliseconds.
        goal.setCreatedAt(DateUtils2.parseDate(startedAt).getTime());
        return goal;
    }
}
