/*
 * Pairs a name with a mutable value and parcels only the value, through Parcel.writeValue, so the
 * value must be a type writeValue supports.
 */
package com.solrerio;

import android.os.Parcel;

public class NamedValue implements NamedValueContract<Object> {
    public String name;
    public Object value;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public void setValue(Object value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The name is not written.
        dest.writeValue(value);
    }
}
