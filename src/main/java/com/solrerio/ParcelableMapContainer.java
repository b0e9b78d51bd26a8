/*
 * Keeps named items in a map keyed by each item's name, and carries them through a Parcel by
 * writing and reading the whole map. Adding an item whose name is already present replaces the
 * earlier item.
 */
package com.solrerio;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class ParcelableMapContainer implements NamedItemContainer {
    public static final Parcelable.Creator<ParcelableMapContainer> CREATOR = new Parcelable.Creator<ParcelableMapContainer>() {
        @Override
        public ParcelableMapContainer createFromParcel(Parcel parcel) {
            return new ParcelableMapContainer(parcel);
        }

        @Override
        public ParcelableMapContainer[] newArray(int i) {
            return new ParcelableMapContainer[i];
        }
    };
    public Map<String, NamedItem> items;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void add(NamedItem item) {
        this.items.put(item.getName(), item);
    }

    public ParcelableMapContainer() {
        this.items = new HashMap<>(2);
    }

    public ParcelableMapContainer(Parcel parcel) {
        this.items = new HashMap<>(2);
        // readMap fills the fresh map and uses NamedItem's class loader to rebuild the stored
        // values.
        parcel.readMap(this.items, NamedItem.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeMap(this.items);
    }
}
