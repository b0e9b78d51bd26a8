package com.solrerio;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the measurement SDK's conditional user property, which crosses the measurement service's binder: its name.
 */
public final class PropertyParcel implements Parcelable {
    public static final Creator<PropertyParcel> CREATOR = new Creator<PropertyParcel>() {
        @Override
        public PropertyParcel createFromParcel(Parcel parcel) {
            return new PropertyParcel(parcel.readString());
        }

        @Override
        public PropertyParcel[] newArray(int size) {
            return new PropertyParcel[size];
        }
    };

    public final String name;

    public PropertyParcel(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only the name, untagged; the SDK's SafeParcel writes a header and every field.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name);
    }
}
