/*
 * Marker interface that adds no members to ActivityStoryActor.
 */
package com.solrerio;

import com.ua.zenvenix.activitystory.ActivityStoryActor;

public interface GoalActivityStoryActor extends ActivityStoryActor {
}
