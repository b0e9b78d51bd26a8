/*
 * Stores the always-send-crash-reports opt-in in a PreferenceStore and, on the first read,
 * migrates it from a second store built over the FabricKit. isAlwaysSendReports() performs the
 * one-time copy and writes a completion marker, so later reads consult only the primary store.
 * setAlwaysSendReports() writes straight to the primary store.
 */
package com.solrerio;

import android.annotation.SuppressLint;

@SuppressLint({"CommitPrefEdits"})
public class CrashReportPreferences {
    public final PreferenceStore preferences;
    public final FabricKit migrator;

    public CrashReportPreferences(PreferenceStore fosSystemPreferences, FabricKit migrator) {
        preferences = fosSystemPreferences;
        this.migrator = migrator;
    }

    public static CrashReportPreferences create(PreferenceStore systemPreferences, FabricKit migrator) {
        return new CrashReportPreferences(systemPreferences, migrator);
    }

    public void setAlwaysSendReports(boolean alwaysSendReports) {
        preferences.apply(
                preferences.edit().putBoolean("always_send_reports_opt_in",
                                              alwaysSendReports));
    }

    public boolean isAlwaysSendReports() {
        // Migration runs while the completion marker is missing. The marker is written even when
        // there was nothing to copy, so later calls skip this block.
        if (!preferences.get().contains("preferences_migration_complete")) {
            PreferenceStore crashPreferences = new PreferenceStoreImpl(migrator);
            // Copies only when the primary store has no opt-in of its own and the old store has
            // one, so an existing primary value is never overwritten.
            boolean shouldMigrateOldPrefs = !preferences.get().contains(
                    "always_send_reports_opt_in") && crashPreferences.get()
                                                                     .contains(
                                                                             "always_send_reports_opt_in");
            if (shouldMigrateOldPrefs) {
                boolean alwaysSendReports = crashPreferences.get()
                                                            .getBoolean(
                                                                    "always_send_reports_opt_in",
                                                                    false);
                preferences.apply(
                        preferences.edit().putBoolean("always_send_reports_opt_in",
                                                      alwaysSendReports));
            }
            preferences.apply(
                    preferences.edit()
                               .putBoolean("preferences_migration_complete",
                                           true));
        }
        // Returns false when no value was ever stored.
        return preferences.get().getBoolean("always_send_reports_opt_in", false);
    }
}
