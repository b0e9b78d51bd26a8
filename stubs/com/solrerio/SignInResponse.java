package com.solrerio;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the sign-in SDK's sign-in response, which crosses its callbacks binder: the code of its connection result.
 */
public final class SignInResponse implements Parcelable {
    public static final Creator<SignInResponse> CREATOR = new Creator<SignInResponse>() {
        @Override
        public SignInResponse createFromParcel(Parcel parcel) {
            return new SignInResponse(parcel.readInt());
        }

        @Override
        public SignInResponse[] newArray(int size) {
            return new SignInResponse[size];
        }
    };

    public final int connectionResultCode;

    public SignInResponse(int connectionResultCode) {
        this.connectionResultCode = connectionResultCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Bare code only; the SDK's SafeParcel writes tagged fields, including the whole connection
     * result.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(connectionResultCode);
    }
}
