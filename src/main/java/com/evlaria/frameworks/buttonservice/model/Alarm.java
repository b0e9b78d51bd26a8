package com.evlaria.frameworks.buttonservice.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.UUID;

/**
 * An alarm of the watch: the time of day at which it vibrates, when it is on. Kept by the app's
 * alarm store under its id.
 */
@DatabaseTable(tableName = "alarm")
public class Alarm {
    @DatabaseField(id = true)
    private String alarmId;
    @DatabaseField
    private int hour;
    @DatabaseField
    private int minute;
    @DatabaseField
    private boolean active;

    public Alarm() {
    }

    public Alarm(int hour, int minute, boolean active) {
        this.alarmId = UUID.randomUUID().toString();
        this.hour = hour;
        this.minute = minute;
        this.active = active;
    }

    public String getAlarmId() {
        return alarmId;
    }

    /** Minutes after midnight. */
    public int getMinuteOfDay() {
        return hour * 60 + minute;
    }

    public boolean isActive() {
        return active;
    }
}
