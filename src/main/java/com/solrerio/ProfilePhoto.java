/*
 * Holds a profile photo's id and path and can travel through an Android Parcel. The Builder
 * extends RequestPathBuilder on a templated path and stores the photo id both as a field and as
 * the {id} path parameter. build() then copies the id and the builder's path into the result.
 */
package com.solrerio;

import android.os.Parcel;
import android.os.Parcelable;

public class ProfilePhoto implements Result<UserProfile>, Parcelable {
    public static final Parcelable.Creator<ProfilePhoto> CREATOR =
            new Parcelable.Creator<ProfilePhoto>() {
                public ProfilePhoto createFromParcel(Parcel parcel) {
                    return new ProfilePhoto(parcel);
                }

                public ProfilePhoto[] newArray(int size) {
                    return new ProfilePhoto[size];
                }
            };
    public final String id;
    public final String name;

    public ProfilePhoto(Builder builder) {
        this.id = builder.getPhotoId();
        // name receives whatever the builder's getPath() returns.
        this.name = builder.getPath();
    }

    /**
     * Reads id and then name, the same order in which writeToParcel writes them. Changing one
     * order without the other would swap the fields.
     */
    public ProfilePhoto(Parcel parcel) {
        this.id = parcel.readString();
        this.name = parcel.readString();
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getName() {
        return this.name;
    }

    public String getId() {
        return this.id;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
    }

    public static class Builder extends RequestPathBuilder {
        public String photoId;

        public Builder() {
            super("/v7.0/user_profile_photo/{id}/");
        }

        /**
         * Fills the {id} placeholder in the template given to the superclass as well as storing
         * the id.
         */
        public Builder setPhotoId(String photoId) {
            this.photoId = photoId;
            setPathParameter("id", photoId);
            return this;
        }

        public String getPhotoId() {
            return this.photoId;
        }

        public ProfilePhoto build() {
            return new ProfilePhoto(this);
        }
    }
}
