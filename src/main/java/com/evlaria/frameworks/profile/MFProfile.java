package com.evlaria.frameworks.profile;

/**
 * Holds the signed-in user; null when nobody is signed in.
 */
public class MFProfile {
    private static final MFProfile INSTANCE = new MFProfile();
    private MFUser currentUser;

    public static MFProfile getInstance() {
        return INSTANCE;
    }

    public MFUser getCurrentUser() {
        return currentUser;
    }
}
