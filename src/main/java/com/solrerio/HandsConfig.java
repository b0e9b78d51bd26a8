package com.solrerio;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The hour notification of a contact (its contact id) or an app (its type) on one device family
 * (MFDeviceFamily's name): the hour that the hands point at, and whether the watch vibrates instead.
 */
@DatabaseTable(tableName = "handsConfig")
public class HandsConfig implements Parcelable {
    /** A new item's hour. */
    public static final int DEFAULT_HOUR = 12;

    @DatabaseField(generatedId = true)
    protected int dbRowId;
    @DatabaseField
    protected String id;
    @DatabaseField
    protected String deviceFamily;
    @DatabaseField
    protected int hour = DEFAULT_HOUR;
    @DatabaseField
    protected boolean vibrationEnabled;

    public HandsConfig() {
    }

    public HandsConfig(String id, String deviceFamily) {
        this.id = id;
        this.deviceFamily = deviceFamily;
    }

    public String getId() {
        return id;
    }

    public String getDeviceFamily() {
        return deviceFamily;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    /** Whether the config is saved, so that its notification plays. */
    public boolean isEnabled() {
        return dbRowId != 0;
    }

    public boolean isVibrationEnabled() {
        return vibrationEnabled;
    }

    public void setVibrationEnabled(boolean vibrationEnabled) {
        this.vibrationEnabled = vibrationEnabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(dbRowId);
        dest.writeString(id);
        dest.writeString(deviceFamily);
        dest.writeInt(hour);
        dest.writeInt(vibrationEnabled ? 1 : 0);
    }

    public static final Creator<HandsConfig> CREATOR = new Creator<HandsConfig>() {
        @Override
        public HandsConfig createFromParcel(Parcel in) {
            HandsConfig config = new HandsConfig();
            config.dbRowId = in.readInt();
            config.id = in.readString();
            config.deviceFamily = in.readString();
            config.hour = in.readInt();
            config.vibrationEnabled = in.readInt() == 1;
            return config;
        }

        @Override
        public HandsConfig[] newArray(int size) {
            return new HandsConfig[size];
        }
    };
}
