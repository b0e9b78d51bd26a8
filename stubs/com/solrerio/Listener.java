package com.solrerio;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the measurement SDK's app metadata, which crosses the measurement service's binder: the app that it speaks for.
 */
public final class Listener implements Parcelable {
    public static final Creator<Listener> CREATOR = new Creator<Listener>() {
        @Override
        public Listener createFromParcel(Parcel parcel) {
            return new Listener(parcel.readString());
        }

        @Override
        public Listener[] newArray(int size) {
            return new Listener[size];
        }
    };

    public final String packageName;

    public Listener(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(packageName);
    }
}
