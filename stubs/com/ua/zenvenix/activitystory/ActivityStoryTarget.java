package com.ua.zenvenix.activitystory;

import android.os.Parcelable;

/**
 * Stand-in for the fitness web SDK's target of an activity story, which no registry serves, and the
 * types of target.
 */
public interface ActivityStoryTarget extends Parcelable {
    enum Type {
        USER, GROUP
    }
}
