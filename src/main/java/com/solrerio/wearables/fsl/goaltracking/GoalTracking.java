package com.solrerio.wearables.fsl.goaltracking;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A goal that the user tracks by pressing the watch's button; its creation time gives the id that
 * the watch knows it by.
 */
@DatabaseTable(tableName = "goalTracking")
public class GoalTracking {
    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField
    private String name;
    @DatabaseField
    private long createdAt;
    @DatabaseField
    private GoalStatus status;

    public GoalTracking() {
    }

    public GoalTracking(String name, GoalStatus status) {
        this.name = name;
        this.status = status;
        this.createdAt = System.currentTimeMillis();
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
}
