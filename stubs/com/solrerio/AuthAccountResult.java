package com.solrerio;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the sign-in SDK's result of an account authorization, which crosses its callbacks binder: the code of the connection result that came with it.
 */
public final class AuthAccountResult implements Parcelable {
    public static final Creator<AuthAccountResult> CREATOR = new Creator<AuthAccountResult>() {
        @Override
        public AuthAccountResult createFromParcel(Parcel parcel) {
            return new AuthAccountResult(parcel.readInt());
        }

        @Override
        public AuthAccountResult[] newArray(int size) {
            return new AuthAccountResult[size];
        }
    };

    public final int connectionResultCode;

    public AuthAccountResult(int connectionResultCode) {
        this.connectionResultCode = connectionResultCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(connectionResultCode);
    }
}
