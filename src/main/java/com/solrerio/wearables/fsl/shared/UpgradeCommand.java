package com.solrerio.wearables.fsl.shared;

import android.database.sqlite.SQLiteDatabase;

/** One step of a provider's database upgrade, run for the version that it is registered under. */
public interface UpgradeCommand {
    void execute(SQLiteDatabase database);
}
