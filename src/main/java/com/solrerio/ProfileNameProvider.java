package com.solrerio;

import com.evlaria.frameworks.profile.MFProfile;
import com.evlaria.frameworks.profile.MFUser;

/**
 * The signed-in user's name as a picture shows it: first and last name.
 */
public final class ProfileNameProvider {
    private ProfileNameProvider() {
    }

    public static String getName() {
        MFUser user = MFProfile.getInstance().getCurrentUser();
        if (user == null) {
            return "";
        }
        return (user.getFirstName() == null ? "" : user.getFirstName()) + " " + (user.getLastName() == null ? "" : user.getLastName());
    }
}
