package com.solrerio;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the sign-in SDK's request: the account that is to sign in.
 */
public final class SignInRequestData implements Parcelable {
    public static final Creator<SignInRequestData> CREATOR = new Creator<SignInRequestData>() {
        @Override
        public SignInRequestData createFromParcel(Parcel parcel) {
            return new SignInRequestData(parcel.readString());
        }

        @Override
        public SignInRequestData[] newArray(int size) {
            return new SignInRequestData[size];
        }
    };

    public final String accountName;

    public SignInRequestData(String accountName) {
        this.accountName = accountName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Bare account name only; the SDK's SafeParcel request writes a header and tagged fields.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(accountName);
    }
}
