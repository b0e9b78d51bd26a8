/*
 * Marker type that combines Request with Android Parcelable and adds no members of its own.
 */
package com.solrerio;

import android.os.Parcelable;

public interface ParcelableItem extends Request, Parcelable {
}
