/*
 * Maps one countdown to its row. Storage identifies it by a generated integer id, and clients
 * identify it by a random UUID string set once at construction. The public constructor sets
 * createdAt and updatedAt to the same current time. CountDownProvider refreshes updatedAt when it
 * saves a change, and selects countdowns by status and by these times.
 */
package com.solrerio.wearables.fsl.countdown;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.UUID;

/**
 * A countdown to a moment (endedAt, ms): its name and note, the watch that it was made for, and
 * when it was made and last changed. The uri is its client id.
 */
@DatabaseTable(tableName = "countdown")
public class CountDown implements Serializable {
    /**
     * Assigned by the database on insert; it has no getter, so other code identifies a countdown
     * by its uri.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * Unique, so storing a second row with the same uri fails; it has no setter and keeps the
     * value the constructor gave it.
     */
    @DatabaseField(unique = true)
    private String uri;
    @DatabaseField
    private String name;
    /**
     * ORMLite stores enum fields by constant name by default, so renaming a constant leaves older
     * rows unreadable.
     */
    @DatabaseField
    private CountDownType type;
    @DatabaseField
    private String serial;
    @DatabaseField
    private String deviceModel;
    @DatabaseField
    private long createdAt;
    @DatabaseField
    private long updatedAt;
    @DatabaseField
    private long endedAt;
    @DatabaseField
    private CountDownStatus status;
    @DatabaseField
    private String note;

    /**
     * Package-private no-argument constructor that ORMLite uses to fill fields from a row, so uri
     * and the times then come from the database.
     */
    CountDown() {
    }

    public CountDown(String name, CountDownType type, String serial, String deviceModel, long endedAt, CountDownStatus status, String note) {
        // randomUUID gives a fresh random 36-character string, so every new countdown has its own
        // client id.
        this.uri = UUID.randomUUID().toString();
        this.name = name;
        this.type = type;
        this.serial = serial;
        this.deviceModel = deviceModel;
        this.endedAt = endedAt;
        this.status = status;
        this.note = note;
        // Milliseconds since the epoch from the wall clock; updatedAt equals createdAt until the
        // provider saves a change.
        this.createdAt = System.currentTimeMillis();
        this.updatedAt = this.createdAt;
    }

    public String getUri() {
        return uri;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public CountDownType getType() {
        return type;
    }

    public String getSerial() {
        return serial;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    /**
     * CountDownProvider.getActiveCountDown orders by this value, so changing it can change which
     * countdown comes back as the active one.
     */
    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public long getEndedAt() {
        return endedAt;
    }

    public void setEndedAt(long endedAt) {
        this.endedAt = endedAt;
    }

    public CountDownStatus getStatus() {
        return status;
    }

    public void setStatus(CountDownStatus status) {
        this.status = status;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
