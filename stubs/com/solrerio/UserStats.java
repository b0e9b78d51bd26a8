package com.solrerio;

import android.os.Parcelable;

/**
 * Stand-in for the fitness web SDK's user stats model, which no registry serves: getResult() is
 * the reference (id and href) of the stats resource.
 */
public interface UserStats extends Parcelable {
    Result getResult();
}
