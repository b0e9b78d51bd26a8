/*
 * Stores one row per goal and tracked day, linked by goalId.
 */
package com.solrerio.wearables.fsl.goaltracking;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** One day (yyyyMMdd) on which a goal was tracked. */
@DatabaseTable(tableName = "goalTrackingEvent")
public class GoalTrackingEvent {
    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField
    private long goalId;
    /**
     * A yyyyMMdd number, so sorting it numerically sorts the days by date.
     */
    @DatabaseField
    private int date;

    public GoalTrackingEvent() {
    }

    public int getDate() {
        return date;
    }
}
