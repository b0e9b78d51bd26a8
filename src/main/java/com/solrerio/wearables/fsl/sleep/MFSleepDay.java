package com.solrerio.wearables.fsl.sleep;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The minutes slept on one day (date, yyyy-MM-dd), as the server sums them from the day's sessions.
 */
@DatabaseTable(tableName = "sleep_day")
public class MFSleepDay {
    @DatabaseField(id = true)
    private String date;
    @DatabaseField
    private int sleepMinutes;

    MFSleepDay() {
    }

    public MFSleepDay(String date, int sleepMinutes) {
        this.date = date;
        this.sleepMinutes = sleepMinutes;
    }

    public String getDate() {
        return date;
    }

    public int getSleepMinutes() {
        return sleepMinutes;
    }
}
