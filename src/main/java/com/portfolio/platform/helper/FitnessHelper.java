package com.portfolio.platform.helper;

/**
 * Steps: the goal that a user has until setting one.
 */
public class FitnessHelper {
    private static final FitnessHelper INSTANCE = new FitnessHelper();

    public static FitnessHelper getInstance() {
        return INSTANCE;
    }

    public int getDefaultGoal() {
        return 10000;
    }
}
