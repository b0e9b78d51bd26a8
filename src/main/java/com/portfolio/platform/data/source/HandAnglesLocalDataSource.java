/*
 * Looks up a watch model's hand angles in the phone's database and answers through the callback. A
 * serial that is too short, a missing row and a database error all end in onDataNotAvailable.
 */
package com.portfolio.platform.data.source;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.portfolio.platform.data.HandAngles;
import com.solrerio.wearables.fsl.shared.BaseDbProvider;
import com.solrerio.wearables.fsl.shared.UpgradeCommand;

import java.sql.SQLException;
import java.util.Map;

/**
 * The hands' angles kept on the phone, one row per watch model (the serial's first five characters).
 */
public class HandAnglesLocalDataSource extends BaseDbProvider implements HandAnglesDataSource {
    public static final String TAG = "HandAnglesLocalDataSource";

    public HandAnglesLocalDataSource(Context context, String baseDir) {
        super(context, baseDir);
    }

    @Override
    public void getHandAngles(String serial, LoadHandAnglesCallback callback) {
        HandAngles handAngles = null;
        try {
            // A DAO for the table is made from the helper's connection source on each lookup.
            Dao<HandAngles, String> dao = DaoManager.createDao(databaseHelper.getConnectionSource(), HandAngles.class);
            // A null serial, or one shorter than five characters, skips the query; for the serial
            // "ABCDE12345" the key is "ABCDE".
            handAngles = serial == null || serial.length() < 5 ? null : dao.queryForId(serial.substring(0, 5));
        } catch (SQLException e) {
            Log.e(TAG, "getHandAngles " + e);
        }
        // handAngles stays null after a caught database error, so that error also reports no data.
        if (handAngles == null) {
            callback.onDataNotAvailable();
        } else {
            callback.onHandAnglesLoaded(handAngles);
        }
    }

    @Override
    public Class<?>[] getDbEntities() {
        return new Class<?>[]{HandAngles.class};
    }

    @Override
    public Map<Integer, UpgradeCommand> getDbUpgrades() {
        return null;
    }

    @Override
    public int getDbVersion() {
        return 1;
    }
}
