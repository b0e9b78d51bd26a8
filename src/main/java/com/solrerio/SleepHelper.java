package com.solrerio;

/**
 * Sleep: the goal, in minutes, that a user has until setting one.
 */
public class SleepHelper {
    private static final SleepHelper INSTANCE = new SleepHelper();

    public static SleepHelper getInstance() {
        return INSTANCE;
    }

    public int getDefaultGoal() {
        return 480;
    }
}
