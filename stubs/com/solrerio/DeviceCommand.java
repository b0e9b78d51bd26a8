package com.solrerio;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the measurement SDK's event, which crosses the measurement service's binder: its name.
 */
public final class DeviceCommand implements Parcelable {
    public static final Creator<DeviceCommand> CREATOR = new Creator<DeviceCommand>() {
        @Override
        public DeviceCommand createFromParcel(Parcel parcel) {
            return new DeviceCommand(parcel.readString());
        }

        @Override
        public DeviceCommand[] newArray(int size) {
            return new DeviceCommand[size];
        }
    };

    public final String name;

    public DeviceCommand(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Only the name; the SDK's event also parcels parameters, origin and time.
        parcel.writeString(name);
    }
}
