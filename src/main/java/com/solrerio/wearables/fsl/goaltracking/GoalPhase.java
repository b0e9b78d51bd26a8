package com.solrerio.wearables.fsl.goaltracking;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** A stretch of time in which a goal was active; an end date of 0 marks the one still open. */
@DatabaseTable(tableName = "goalPhase")
public class GoalPhase {
    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField
    private long goalId;
    @DatabaseField
    private long startDate;
    @DatabaseField
    private long endDate;

    public GoalPhase() {
    }

    public GoalPhase(long goalId, long startDate) {
        this.goalId = goalId;
        this.startDate = startDate;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }
}
