package com.solrerio;

import android.os.Parcel;
import android.os.Parcelable;

import com.ua.zenvenix.activitystory.Attachment;

/**
 * Stand-in for the fitness web SDK's attachment as the API sends it, which no registry serves: it
 * keeps nothing, so its parcel is empty.
 */
public class AttachmentWrapper implements Attachment {
    public static final Parcelable.Creator<AttachmentWrapper> CREATOR = new Parcelable.Creator<AttachmentWrapper>() {
        @Override
        public AttachmentWrapper createFromParcel(Parcel in) {
            return new AttachmentWrapper();
        }

        @Override
        public AttachmentWrapper[] newArray(int size) {
            return new AttachmentWrapper[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
