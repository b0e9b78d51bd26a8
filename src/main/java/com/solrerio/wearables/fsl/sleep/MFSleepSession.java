package com.solrerio.wearables.fsl.sleep;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One sleep session of a day (date, yyyy-MM-dd): its start and end as the watch gave them and as
 * the user edited them, in seconds. pinType 1 marks a session that the server has not got yet.
 */
@DatabaseTable(tableName = "sleep_session")
public class MFSleepSession {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String date;
    @DatabaseField
    private long startTime;
    @DatabaseField
    private long endTime;
    @DatabaseField
    private long editedStartTime;
    @DatabaseField
    private long editedEndTime;
    @DatabaseField
    private int pinType;

    MFSleepSession() {
    }

    public MFSleepSession(String date, long startTime, long endTime) {
        this.date = date;
        this.startTime = startTime;
        this.endTime = endTime;
        this.editedStartTime = startTime;
        this.editedEndTime = endTime;
        this.pinType = 1;
    }

    public String getDate() {
        return date;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getEditedStartTime() {
        return editedStartTime;
    }

    public long getEditedEndTime() {
        return editedEndTime;
    }

    public void setEditedTimes(long editedStartTime, long editedEndTime) {
        this.editedStartTime = editedStartTime;
        this.editedEndTime = editedEndTime;
        this.pinType = 1;
    }

    public int getPinType() {
        return pinType;
    }

    public void setPinType(int pinType) {
        this.pinType = pinType;
    }
}
