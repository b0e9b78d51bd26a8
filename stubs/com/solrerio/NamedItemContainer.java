package com.solrerio;

import android.os.Parcelable;

/**
 * Stand-in for the SDK's parcelable container of named items.
 */
public interface NamedItemContainer extends Parcelable {
    void add(NamedItem item);
}
