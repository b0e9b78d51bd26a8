package com.solrerio;

/**
 * Whether the data that the app keeps is as this version keeps it (false after an upgrade from a
 * version that kept it otherwise).
 */
public class VersionState {
    public void setUpToDate(boolean upToDate) {
        AppPreferences.getInstance().setBoolean("version_up_to_date", upToDate);
    }
}
