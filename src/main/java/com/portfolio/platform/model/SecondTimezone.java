/*
 * ORMLite maps this class to the secondTimezone table: the empty constructor lets it build an
 * object from a row, and each annotated field is a column. getTimezoneId and setTimezoneId are a
 * second name for uri, not a separate column. Nothing here keeps only one row active; setActive
 * changes this object alone.
 */
package com.portfolio.platform.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A time zone that the user added for the watch's second time zone; one is active at a time. Its
 * uri is its zone id (e.g. "Europe/Paris"); the offset is in milliseconds, as it was when added.
 */
@DatabaseTable(tableName = "secondTimezone")
public class SecondTimezone {
    /**
     * Generated by the database on insert; 0 on an object not yet saved.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String uri;
    /**
     * Column names differ from the field names here and for active, so renaming these fields keeps
     * the columns.
     */
    @DatabaseField(columnName = "timezone_offset")
    private int timezoneOffset;
    @DatabaseField(columnName = "isActive")
    private boolean active;
    @DatabaseField
    private String timezoneCityName;
    @DatabaseField
    private String timezoneType;
    /**
     * objectId, createdAt and updatedAt are plain strings, stored as given.
     */
    @DatabaseField
    private String objectId;
    @DatabaseField
    private String createdAt;
    @DatabaseField
    private String updatedAt;

    public SecondTimezone() {
    }

    /**
     * Leaves the city name, the type and the three server fields null.
     */
    public SecondTimezone(String uri, int timezoneOffset, boolean active) {
        this.uri = uri;
        this.timezoneOffset = timezoneOffset;
        this.active = active;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getTimezoneId() {
        return uri;
    }

    public void setTimezoneId(String timezoneId) {
        this.uri = timezoneId;
    }

    public int getTimezoneOffset() {
        return timezoneOffset;
    }

    public void setTimezoneOffset(int timezoneOffset) {
        this.timezoneOffset = timezoneOffset;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getTimezoneCityName() {
        return timezoneCityName;
    }

    public void setTimezoneCityName(String timezoneCityName) {
        this.timezoneCityName = timezoneCityName;
    }

    public String getTimezoneType() {
        return timezoneType;
    }

    public void setTimezoneType(String timezoneType) {
        this.timezoneType = timezoneType;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
