/*
 * Typed item carrying user info and tagged with type "user"; CREATOR hands the Parcel to the
 * superclass constructor, which does the reading.
 */
package com.solrerio;

import android.os.Parcel;
import android.os.Parcelable;

public class UserItem extends TypedItem<UserInfo> {
    public UserItem() {
    }

    public UserItem(Parcel parcel) {
        super(parcel);
    }

    @Override
    public String getType() {
        // Fixed type tag identifying this item kind.
        return "user";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static Parcelable.Creator<UserItem> CREATOR = new Parcelable.Creator<UserItem>() {
        @Override
        public UserItem createFromParcel(Parcel in) {
            return new UserItem(in);
        }

        @Override
        public UserItem[] newArray(int size) {
            return new UserItem[size];
        }
    };
}
