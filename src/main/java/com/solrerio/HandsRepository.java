package com.solrerio;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.solrerio.wearables.fsl.shared.BaseDbProvider;
import com.solrerio.wearables.fsl.shared.UpgradeCommand;

import java.sql.SQLException;
import java.util.Map;

/**
 * The hour notifications of the contacts and apps, by id and device family. Database errors are
 * logged.
 */
public class HandsRepository extends BaseDbProvider {
    public static final String TAG = "HandsRepository";

    public HandsRepository(Context context, String baseDir) {
        super(context, baseDir);
    }

    private Dao<HandsConfig, Integer> dao() throws SQLException {
        return DaoManager.createDao(databaseHelper.getConnectionSource(), HandsConfig.class);
    }

    /** The saved config, else a new one with the default hour, not saved yet. */
    public HandsConfig getHandsConfig(String id, String deviceFamily) {
        try {
            HandsConfig config = dao().queryBuilder().where().eq("id", id).and().eq("deviceFamily", deviceFamily).queryForFirst();
            if (config != null) {
                return config;
            }
        } catch (SQLException e) {
            Log.e(TAG, "getHandsConfig " + e);
        }
        return new HandsConfig(id, deviceFamily);
    }

    public void saveHandsConfig(HandsConfig config) {
        try {
            dao().createOrUpdate(config);
        } catch (SQLException e) {
            Log.e(TAG, "saveHandsConfig " + e);
        }
    }

    public void removeContactFilter(String id, String deviceFamily) {
        try {
            DeleteBuilder<HandsConfig, Integer> delete = dao().deleteBuilder();
            delete.where().eq("id", id).and().eq("deviceFamily", deviceFamily);
            delete.delete();
        } catch (SQLException e) {
            Log.e(TAG, "removeContactFilter " + e);
        }
    }

    @Override
    public Class<?>[] getDbEntities() {
        return new Class<?>[]{HandsConfig.class};
    }

    @Override
    public Map<Integer, UpgradeCommand> getDbUpgrades() {
        return null;
    }

    @Override
    public int getDbVersion() {
        return 1;
    }

    /** The configs are read from the database on each call: reloading them is opening it again. */
    public void reloadHandsConfig() {
        upgrade();
    }
}
