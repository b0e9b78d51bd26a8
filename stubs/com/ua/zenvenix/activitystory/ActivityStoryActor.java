package com.ua.zenvenix.activitystory;

/**
 * Stand-in for the fitness web SDK's actor of an activity story, which no registry serves.
 */
public interface ActivityStoryActor {
}
