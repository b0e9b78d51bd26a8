package com.solrerio;

import android.text.TextUtils;

import com.portfolio.platform.PortfolioApp;

/**
 * What an upgrade of the app shows.
 */
public final class VersionHelper {
    private VersionHelper() {
    }

    /** A user who had an earlier version and has not rated the app is asked to, after the upgrade. */
    public static boolean shouldShowRateBanner(String previousVersionName) {
        return !TextUtils.isEmpty(previousVersionName) && !AppPrefs.getUserBoolean(PortfolioApp.getInstance(), "IS_USER_RATED", false);
    }
}
