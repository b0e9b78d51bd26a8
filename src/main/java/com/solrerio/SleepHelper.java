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

    /** The day's sleep as kept on the phone; null when there is none. */
    public com.solrerio.wearables.fsl.sleep.MFSleepDay getSleepDay(java.util.Date date) {
        return ProviderManager.getSleepProvider().getSleepDay(com.solrerio.wearables.fsl.sleep.SleepProvider.dayOf(date.getTime()));
    }

    /** The user's sleep goal in minutes, else the default one. */
    public int getSleepGoal() {
        com.evlaria.frameworks.profile.MFUser user = com.evlaria.frameworks.profile.MFProfile.getInstance().getCurrentUser();
        return user != null && user.getCurrentSleepGoal() > 0 ? user.getCurrentSleepGoal() : getDefaultGoal();
    }
}
