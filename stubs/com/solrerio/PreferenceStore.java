package com.solrerio;

import android.content.SharedPreferences;

/**
 * Stand-in for Fabric's preference store: shared preferences, with edits applied through it.
 */
public interface PreferenceStore {
    SharedPreferences get();

    SharedPreferences.Editor edit();

    boolean apply(SharedPreferences.Editor editor);
}
