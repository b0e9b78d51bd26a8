/*
 * Holds one tracked goal as an ORMLite row: its name, status, how often and how many times it is
 * to be reached, an optional period, and whether its current state has been uploaded. The
 * name-and-status constructor stamps createdAt with the current time. GoalTrackingProvider uses
 * that time as the start of the goal's first phase and resets uploaded on every save.
 */
package com.solrerio.wearables.fsl.goaltracking;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A goal that the user tracks by pressing the watch's button; its creation time gives the id that
 * the watch knows it by.
 */
@DatabaseTable(tableName = "goalTracking")
public class GoalTracking {
    /**
     * Generated on insert; it stays 0 until the row is first created, so a goal with id 0 is new
     * to the database.
     */
    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField
    private String name;
    @DatabaseField
    private long createdAt;
    @DatabaseField
    private GoalStatus status;
    @DatabaseField
    private Frequency frequency = Frequency.DAILY;
    @DatabaseField
    private int target;
    @DatabaseField
    private PeriodType periodType = PeriodType.UNKNOWN;
    @DatabaseField
    private int periodValue;
    @DatabaseField
    private boolean uploaded;

    /**
     * Used by ORMLite to build the rows it reads from the table.
     */
    public GoalTracking() {
    }

    public GoalTracking(String name, GoalStatus status) {
        this.name = name;
        this.status = status;
        this.createdAt = System.currentTimeMillis();
    }

    public GoalTracking(String name, Frequency frequency, int target, PeriodType periodType, int periodValue, GoalStatus status) {
        this(name, status);
        this.frequency = frequency;
        this.target = target;
        this.periodType = periodType;
        this.periodValue = periodValue;
    }

    /** A new goal like the given one. */
    public GoalTracking(GoalTracking goal) {
        // Copies name, frequency, target, period and status only. The copy has id 0, so saving it
        // inserts a new row, and its createdAt is now rather than the source goal's time.
        this(goal.name, goal.frequency, goal.target, goal.periodType, goal.periodValue, goal.status);
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public GoalStatus getStatus() {
        return status;
    }

    public void setStatus(GoalStatus status) {
        this.status = status;
    }

    public Frequency getFrequency() {
        return frequency;
    }

    public int getTarget() {
        return target;
    }

    public PeriodType getPeriodType() {
        return periodType;
    }

    public int getPeriodValue() {
        return periodValue;
    }

    /** Whether the server has this goal as it is now. */
    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    /**
     * Changing it before the goal's first activation moves the start of its first phase.
     */
    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setFrequency(Frequency frequency) {
        this.frequency = frequency;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public void setPeriodType(PeriodType periodType) {
        this.periodType = periodType;
    }

    public void setPeriodValue(int periodValue) {
        this.periodValue = periodValue;
    }
}
