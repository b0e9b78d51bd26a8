package com.solrerio;

import android.os.Parcelable;

/**
 * Stand-in for the fitness web SDK's reference to a resource of type T, which no registry serves:
 * its id, and its href as getName().
 */
public interface Result<T> extends Parcelable {
    String getId();

    String getName();
}
