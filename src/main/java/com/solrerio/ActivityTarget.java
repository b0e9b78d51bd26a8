/*
 * A Gson-mapped activity story target (JSON keys "id" and "type") that also travels between
 * Android components as a Parcelable.
 */
package com.solrerio;

import android.os.Parcel;
import android.os.Parcelable;

import com.ua.zenvenix.activitystory.ActivityStoryTarget;
import com.google.gson.annotations.SerializedName;

public class ActivityTarget implements ActivityStoryTarget {

    /**
     * Parcels are read back through this creator; createFromParcel hands the parcel to the Parcel
     * constructor.
     */
    public static Parcelable.Creator<ActivityTarget> CREATOR =
            new Parcelable.Creator<ActivityTarget>() {
                @Override
                public ActivityTarget createFromParcel(Parcel source) {
                    return new ActivityTarget(source);
                }

                @Override
                public ActivityTarget[] newArray(int size) {
                    return new ActivityTarget[size];
                }
            };

    @SerializedName("id")
    public String id;

    @SerializedName("type")
    public Type type;

    public ActivityTarget() {}

    public ActivityTarget(Parcel in) {
        this.id = in.readString();
        // type goes through writeValue/readValue with Type's class loader, and is read in the same
        // order it was written: id first, then type.
        this.type = (Type) in.readValue(Type.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeValue(this.type);
    }
}
