/*
 * Wraps a Gson-mapped attachment list (JSON keys "count" and "items") so it can pass between
 * Android components as a Parcelable. The Parcel constructor reads count and then items, the order
 * writeToParcel writes them.
 */
package com.solrerio;

import android.os.Parcel;
import android.os.Parcelable;

import com.ua.zenvenix.activitystory.Attachment;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AttachmentList implements Parcelable {


    public static final Creator<AttachmentList> CREATOR = new Creator<AttachmentList>() {
        @Override
        public AttachmentList createFromParcel(Parcel in) {
            return new AttachmentList(in);
        }

        @Override
        public AttachmentList[] newArray(int size) {
            return (new AttachmentList[size]);
        }
    };
    @SerializedName("count")
    public Integer count;
    @SerializedName("items")
    public ArrayList<Attachment> items;

    public AttachmentList() {
    }

    public AttachmentList(Parcel in) {
        // count is written with writeValue and read back as a nullable Integer, so a missing count
        // survives the round trip as null.
        this.count = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.items = ((ArrayList<Attachment>) in.readArrayList((AttachmentWrapper.class.getClassLoader())));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(count);
        dest.writeList(items);
    }

}
