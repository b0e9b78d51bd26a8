package com.portfolio.platform.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A time zone that the user added for the watch's second time zone; one is active at a time.
 */
@DatabaseTable(tableName = "secondTimezone")
public class SecondTimezone {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String uri;
    @DatabaseField(columnName = "timezone_offset")
    private int timezoneOffset;
    @DatabaseField(columnName = "isActive")
    private boolean active;

    public SecondTimezone() {
    }

    public SecondTimezone(String uri, int timezoneOffset, boolean active) {
        this.uri = uri;
        this.timezoneOffset = timezoneOffset;
        this.active = active;
    }

    public String getUri() {
        return uri;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
