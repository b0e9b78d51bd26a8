package com.solrerio;

import android.content.Context;

import com.evlaria.frameworks.profile.MFProfile;

/**
 * The user changed a unit: keeps the user, with the change, on the phone until it is sent.
 */
public final class UnitsChangeHelper {
    private UnitsChangeHelper() {
    }

    public static void onUnitsChanged(Context context) {
        MFProfile.getInstance().saveCurrentUser();
    }
}
