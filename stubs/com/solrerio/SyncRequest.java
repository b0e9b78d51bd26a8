package com.solrerio;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the measurement SDK's user attribute, which crosses the measurement service's binder: its name.
 */
public final class SyncRequest implements Parcelable {
    public static final Creator<SyncRequest> CREATOR = new Creator<SyncRequest>() {
        @Override
        public SyncRequest createFromParcel(Parcel parcel) {
            return new SyncRequest(parcel.readString());
        }

        @Override
        public SyncRequest[] newArray(int size) {
            return new SyncRequest[size];
        }
    };

    public final String name;

    public SyncRequest(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only the name, untagged; the SDK's SafeParcel writes its value and time.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name);
    }
}
