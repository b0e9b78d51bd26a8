package com.ua.zenvenix.activitystory;

import android.os.Parcelable;

/**
 * Stand-in for the fitness web SDK's attachment of an activity story, which no registry serves.
 */
public interface Attachment extends Parcelable {
}
