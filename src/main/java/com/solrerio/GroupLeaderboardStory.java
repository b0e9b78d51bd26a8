/*
 * Holds a group leaderboard activity story: a start and end time, the ranked entries and a
 * separate result entry, filled from JSON through the Gson field names and passed between
 * components as a Parcelable. writeToParcel appends these four fields after the superclass's data,
 * and the Parcel constructor reads them back in that same order, so the two must change together.
 */
package com.solrerio;

import android.os.Parcel;
import android.os.Parcelable;

import com.ua.zenvenix.activitystory.ActivityStoryObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GroupLeaderboardStory extends ActivityStory implements StoryItem {

    @SerializedName("start_time")
    public Date startTime;

    @SerializedName("end_time")
    public Date endTime;

    /**
     * The 10 is only the initial capacity, not a limit; the list is created here so that readList
     * in the Parcel constructor has a list to fill.
     */
    @SerializedName("leaderboard")
    public List<LeaderboardEntry> leaderboard = new ArrayList<>(10);

    @SerializedName("result")
    public LeaderboardEntry result;

    @Override
    public ActivityStoryObject.Type getType() {
        return ActivityStoryObject.Type.GROUP_LEADERBOARD;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes first, so the Parcel constructor must call super(in) before
        // reading these fields.
        super.writeToParcel(dest, flags);
        dest.writeValue(this.startTime);
        dest.writeValue(this.endTime);
        dest.writeList(this.leaderboard);
        dest.writeValue(this.result);
    }

    public GroupLeaderboardStory() {
    }

    public GroupLeaderboardStory(Parcel in) {
        super(in);
        // Each value is read in the order writeToParcel wrote it, and a mismatch shifts every
        // later field.
        this.startTime = (Date) in.readValue(Date.class.getClassLoader());
        this.endTime = (Date) in.readValue(Date.class.getClassLoader());
        in.readList(this.leaderboard, LeaderboardEntry.class.getClassLoader());
        this.result = (LeaderboardEntry) in.readValue(LeaderboardEntry.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this creator to rebuild instances and arrays from a Parcel, and it delegates to
     * the Parcel constructor.
     */
    public static Parcelable.Creator<GroupLeaderboardStory> CREATOR = new Parcelable.Creator<GroupLeaderboardStory>() {
        @Override
        public GroupLeaderboardStory createFromParcel(Parcel source) {
            return new GroupLeaderboardStory(source);
        }

        @Override
        public GroupLeaderboardStory[] newArray(int size) {
            return new GroupLeaderboardStory[size];
        }
    };
}
