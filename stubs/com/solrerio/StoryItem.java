package com.solrerio;

import com.ua.zenvenix.activitystory.ActivityStoryObject;

/**
 * Stand-in for the fitness web SDK's story that a feed shows, which no registry serves.
 */
public interface StoryItem extends ActivityStoryObject {
}
