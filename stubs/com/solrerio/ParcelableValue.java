package com.solrerio;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for Play services' value of a result, which a SafeParcel creator reads: its text.
 */
public final class ParcelableValue implements Parcelable {
    public static final Creator<ParcelableValue> CREATOR = new Creator<ParcelableValue>() {
        @Override
        public ParcelableValue createFromParcel(Parcel parcel) {
            return new ParcelableValue(parcel.readString());
        }

        @Override
        public ParcelableValue[] newArray(int size) {
            return new ParcelableValue[size];
        }
    };

    public final String value;

    public ParcelableValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only a bare string, while a SafeParcel writes a header and tagged fields.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(value);
    }
}
