/*
 * Record of an id, name, timestamp and version that can be written to a Parcel and read back.
 * Constructors without a timestamp store -1, and every constructor except the Parcel one sets
 * version 0. The Parcel constructor reads the fields in the exact order writeToParcel writes them,
 * and CREATOR routes unparceling to it.
 */
package com.solrerio;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableItem3<T> implements Result<T> {
    public final String itemId;
    public final long timestamp;
    public final String itemName;
    public final int version;

    /**
     * Always reports available.
     */
    public boolean isAvailable() {
        return true;
    }

    public ParcelableItem3(String id, String name) {
        this.itemId = id;
        this.itemName = name;
        this.timestamp = -1;
        this.version = 0;
    }

    public ParcelableItem3(String id, long timestamp, String name) {
        this.itemId = id;
        this.itemName = name;
        this.timestamp = timestamp;
        this.version = 0;
    }

    /**
     * The read order must mirror writeToParcel (id, timestamp, name, version); changing only one
     * side misreads every later field.
     */
    public ParcelableItem3(Parcel parcel) {
        this.itemId = parcel.readString();
        this.timestamp = parcel.readLong();
        this.itemName = parcel.readString();
        this.version = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.itemId);
        dest.writeLong(this.timestamp);
        dest.writeString(this.itemName);
        dest.writeInt(this.version);
    }

    @Override
    public String getName() {
        return this.itemName;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    @Override
    public String getId() {
        return this.itemId;
    }

    /**
     * Builds an item with a null id, timestamp -1 and version 0.
     */
    public ParcelableItem3(String itemName) {
        this(null, itemName);
    }

    /**
     * Unparcels through the Parcel constructor and sizes arrays for batch reads.
     */
    public static final Parcelable.Creator<ParcelableItem3> CREATOR = new Parcelable.Creator<ParcelableItem3>() {
        @Override
        public ParcelableItem3 createFromParcel(Parcel in) {
            return new ParcelableItem3<>(in);
        }

        @Override
        public ParcelableItem3[] newArray(int size) {
            return new ParcelableItem3[size];
        }
    };
}
