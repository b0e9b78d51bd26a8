/*
 * Appends HistoryItem rows to the provider's own database and reads them all back. Failures are
 * logged, and a failed read gives an empty list.
 */
package com.solrerio.wearables.fsl.history;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.solrerio.wearables.fsl.shared.BaseDbProvider;
import com.solrerio.wearables.fsl.shared.UpgradeCommand;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The history of the notifications that the watch played.
 */
public class HistoryProvider extends BaseDbProvider {
    public static final String TAG = "HistoryProvider";

    public HistoryProvider(Context context, String baseDir) {
        super(context, baseDir);
    }

    private Dao<HistoryItem, Integer> dao() throws SQLException {
        // Builds the DAO on each call from the helper's connection source.
        return DaoManager.createDao(databaseHelper.getConnectionSource(), HistoryItem.class);
    }

    public void saveItem(HistoryItem item) {
        try {
            dao().create(item);
        } catch (SQLException e) {
            Log.e(TAG, "saveItem " + e);
        }
    }

    public List<HistoryItem> getAllItems() {
        try {
            // Every notification ever saved, with no filter or sort in the query.
            return dao().queryForAll();
        } catch (SQLException e) {
            Log.e(TAG, "getAllItems " + e);
            return new ArrayList<>();
        }
    }

    @Override
    public Class<?>[] getDbEntities() {
        return new Class<?>[]{HistoryItem.class};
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
