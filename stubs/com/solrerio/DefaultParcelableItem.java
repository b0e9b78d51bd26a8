package com.solrerio;

import android.os.Parcel;

/**
 * Stand-in for the fitness web SDK's suggested friends as the API sends them, which no registry
 * serves: it keeps nothing, so it writes nothing to a parcel.
 */
public class DefaultParcelableItem implements ParcelableItem {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
