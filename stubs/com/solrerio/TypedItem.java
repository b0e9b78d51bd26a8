package com.solrerio;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Stand-in for the fitness web SDK's reference by id to an entity of type T, which no registry
 * serves; getType() names the entity's type. The parcel holds the id.
 */
public abstract class TypedItem<T> implements Parcelable {
    @SerializedName("id")
    public String id;

    public TypedItem() {
    }

    public TypedItem(Parcel in) {
        this.id = in.readString();
    }

    public abstract String getType();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
    }
}
