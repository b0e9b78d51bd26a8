/*
 * A link mapping that ORMLite persists and that moves between components as a Parcelable. equals
 * ignores the row id, device id, family and update time. Two mappings on different devices that
 * share the action, gesture and extra info therefore compare equal. writeToParcel and CREATOR must
 * read and write the fields in the same order. The gesture travels by its enum name.
 */
package com.evlaria.frameworks.buttonservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evlaria.frameworks.common.enums.Gesture;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A link mapping: the action that a gesture on a button of a device triggers, with the action's
 * extra info (a ringtone name, a goal id...). Stored with the device's mappings.
 */
@DatabaseTable(tableName = "mapping")
public class Mapping implements Parcelable {
    /**
     * The database assigns this id. It is not parceled, so a copy read from a Parcel has 0 here.
     */
    @DatabaseField(generatedId = true)
    private int dbRowId;
    @DatabaseField
    private int action;
    /**
     * The NONE default keeps hashCode and writeToParcel, both of which call methods on gesture,
     * from hitting null unless setGesture(null) is called.
     */
    @DatabaseField
    private Gesture gesture = Gesture.NONE;
    /**
     * The empty default can still be replaced with null through setExtraInfo; equals handles that
     * case.
     */
    @DatabaseField
    private String extraInfo = "";
    @DatabaseField
    private String deviceId;
    @DatabaseField
    private String deviceFamily;
    @DatabaseField
    private String updatedAt;

    public Mapping() {
    }

    public Mapping(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public Gesture getGesture() {
        return gesture;
    }

    public void setGesture(Gesture gesture) {
        this.gesture = gesture;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceFamily() {
        return deviceFamily;
    }

    public void setDeviceFamily(String deviceFamily) {
        this.deviceFamily = deviceFamily;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /** Two mappings are equal when they set the same action with the same extra info on the same gesture. */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Mapping)) {
            return false;
        }
        Mapping mapping = (Mapping) other;
        return action == mapping.action && gesture == mapping.gesture
                && (extraInfo == null ? mapping.extraInfo == null : extraInfo.equals(mapping.extraInfo));
    }

    @Override
    public int hashCode() {
        // Only action and gesture are hashed, a subset of the fields equals compares, so equal
        // mappings always hash alike. Mappings that differ only in extraInfo share a bucket.
        return 31 * action + gesture.hashCode();
    }

    @Override
    public String toString() {
        return "Mapping{action=" + action + ", gesture=" + gesture + ", extraInfo=" + extraInfo + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(action);
        // The name is written so that Gesture.valueOf in createFromParcel can turn it back into
        // the constant.
        out.writeString(gesture.name());
        out.writeString(extraInfo);
        out.writeString(deviceId);
        out.writeString(deviceFamily);
        out.writeString(updatedAt);
    }

    public static final Creator<Mapping> CREATOR = new Creator<Mapping>() {
        @Override
        public Mapping createFromParcel(Parcel in) {
            // The fields are read back in exactly the order writeToParcel wrote them; dbRowId is
            // not among them.
            Mapping mapping = new Mapping(in.readInt());
            mapping.gesture = Gesture.valueOf(in.readString());
            mapping.extraInfo = in.readString();
            mapping.deviceId = in.readString();
            mapping.deviceFamily = in.readString();
            mapping.updatedAt = in.readString();
            return mapping;
        }

        @Override
        public Mapping[] newArray(int size) {
            return new Mapping[size];
        }
    };
}
