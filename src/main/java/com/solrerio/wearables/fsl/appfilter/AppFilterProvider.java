/*
 * Stores AppFilter rows in the provider's database and finds them by user and by type through an
 * ORMLite DAO. Each method asks for the DAO afresh from the helper's connection source. Any
 * SQLException is logged under TAG and not rethrown: a failed write leaves the table as it was,
 * the list query then returns an empty list and the single lookup returns null.
 */
package com.solrerio.wearables.fsl.appfilter;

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
 * The saved app filters. Database errors are logged and give an empty answer.
 */
public class AppFilterProvider extends BaseDbProvider {
    public static final String TAG = "AppFilterProvider";

    public AppFilterProvider(Context context, String baseDir) {
        super(context, baseDir);
    }

    private Dao<AppFilter, Integer> dao() throws SQLException {
        return DaoManager.createDao(databaseHelper.getConnectionSource(), AppFilter.class);
    }

    public void saveAppFilter(AppFilter appFilter) {
        try {
            // Inserts when no row has the filter's id yet, otherwise updates that row.
            dao().createOrUpdate(appFilter);
        } catch (SQLException e) {
            Log.e(TAG, "saveAppFilter " + e);
        }
    }

    public void removeAppFilter(AppFilter appFilter) {
        try {
            // Deletes by the stored row id, so the filter must have been saved first; an id with
            // no row deletes nothing.
            dao().deleteById(appFilter.getDbRowId());
        } catch (SQLException e) {
            Log.e(TAG, "removeAppFilter " + e);
        }
    }

    public List<AppFilter> getAllAppFilters(String userId) {
        try {
            // Every filter of the user, in no set order; a user with none gives an empty list.
            return dao().queryBuilder().where().eq("userId", userId).query();
        } catch (SQLException e) {
            Log.e(TAG, "getAllAppFilters " + e);
            return new ArrayList<>();
        }
    }

    /** The user's filter of this type, or null. */
    public AppFilter getAppFilterMatchingType(String type, String userId) {
        try {
            // When several rows share both type and user, whichever the query returns first is the
            // answer.
            return dao().queryBuilder().where().eq("type", type).and().eq("userId", userId).queryForFirst();
        } catch (SQLException e) {
            Log.e(TAG, "getAppFilterMatchingType " + e);
            return null;
        }
    }

    @Override
    public Class<?>[] getDbEntities() {
        return new Class<?>[]{AppFilter.class};
    }

    @Override
    public Map<Integer, UpgradeCommand> getDbUpgrades() {
        // No upgrade steps, matching schema version 1 below.
        return null;
    }

    @Override
    public int getDbVersion() {
        return 1;
    }
}
