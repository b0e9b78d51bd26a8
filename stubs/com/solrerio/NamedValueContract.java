package com.solrerio;

import android.os.Parcelable;

/**
 * Stand-in for the SDK's named value: a parcelable name with a value that can be replaced.
 */
public interface NamedValueContract<T> extends Parcelable {
    String getName();

    T getValue();

    void setValue(T value);
}
