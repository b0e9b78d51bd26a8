/*
 * Holds one activity record's local id, remote id and timestamp for syncing through the SyncItem
 * accessors, and carries it between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel must handle the three fields in the same order: localId, then timestamp, then
 * remoteId.
 */
package com.solrerio;

import android.os.Parcel;
import android.os.Parcelable;

public class ActivityItem implements SyncItem, Parcelable {


    public static final Creator<ActivityItem> CREATOR = new Creator<ActivityItem>() {
        @Override
        public ActivityItem createFromParcel(Parcel source) {
            return new ActivityItem(source);
        }

        @Override
        public ActivityItem[] newArray(int size) {
            return new ActivityItem[size];
        }
    };
    public String localId;
    public Long timestamp;
    public String remoteId;

    public ActivityItem() {
    }

    public ActivityItem(Parcel in) {
        this.localId = in.readString();
        // readValue is used instead of readLong, so a null timestamp written by writeValue comes
        // back as null.
        this.timestamp = (Long) in.readValue(Long.class.getClassLoader());
        this.remoteId = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.localId);
        dest.writeValue(this.timestamp);
        dest.writeString(this.remoteId);
    }

    @Override
    public Result getSyncData() {
        return null;
    }

    @Override
    public String getRemoteId() {
        return remoteId;
    }

    @Override
    public String getLocalId() {
        return localId;
    }

    @Override
    public Long getTimestamp() {
        return timestamp;
    }

    @Override
    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void setRemoteId(String newId) {
        this.remoteId = newId;
    }

    @Override
    public void setLocalId(String newId) {
        this.localId = newId;
    }
}
