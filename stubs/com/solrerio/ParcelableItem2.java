package com.solrerio;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for Play services' item of a result, which a SafeParcel creator reads: its text.
 */
public final class ParcelableItem2 implements Parcelable {
    public static final Creator<ParcelableItem2> CREATOR = new Creator<ParcelableItem2>() {
        @Override
        public ParcelableItem2 createFromParcel(Parcel parcel) {
            return new ParcelableItem2(parcel.readString());
        }

        @Override
        public ParcelableItem2[] newArray(int size) {
            return new ParcelableItem2[size];
        }
    };

    public final String value;

    public ParcelableItem2(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes a bare string, unlike a SafeParcel, which writes a header and tagged fields.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(value);
    }
}
