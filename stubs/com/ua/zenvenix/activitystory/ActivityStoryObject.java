package com.ua.zenvenix.activitystory;

/**
 * Stand-in for the fitness web SDK's object of an activity story, which no registry serves: its
 * type.
 */
public interface ActivityStoryObject {
    enum Type {
        GROUP_LEADERBOARD
    }

    Type getType();
}
