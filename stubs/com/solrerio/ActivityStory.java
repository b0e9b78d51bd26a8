package com.solrerio;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ua.zenvenix.activitystory.ActivityStoryObject;

/**
 * Stand-in for the fitness web SDK's base of an activity story, which no registry serves: its id,
 * which comes first in the parcel.
 */
public abstract class ActivityStory implements ActivityStoryObject, Parcelable {
    @SerializedName("id")
    public String id;

    public ActivityStory() {
    }

    public ActivityStory(Parcel in) {
        this.id = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
    }
}
