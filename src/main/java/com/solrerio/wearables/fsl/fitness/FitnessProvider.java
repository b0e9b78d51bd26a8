/*
 * Keeps one SampleDay row per day in the provider's own SQLite database, keyed by the day's date
 * string, and reads it back by key, by an inclusive date range or as the days still to upload.
 * Every method catches SQLException, logs it and returns null for a single day or an empty list,
 * so callers cannot tell a failure from no data.
 */
package com.solrerio.wearables.fsl.fitness;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.solrerio.wearables.fsl.shared.BaseDbProvider;
import com.solrerio.wearables.fsl.shared.UpgradeCommand;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The local steps store (ORMLite): one SampleDay for each day (yyyy-MM-dd).
 */
public class FitnessProvider extends BaseDbProvider {
    public static final String TAG = FitnessProvider.class.getSimpleName();

    public FitnessProvider(Context context, String baseDir) {
        super(context, baseDir);
    }

    @Override
    public Class<?>[] getDbEntities() {
        return new Class<?>[]{SampleDay.class};
    }

    @Override
    public Map<Integer, UpgradeCommand> getDbUpgrades() {
        // Null means no upgrade commands: BaseDbProvider's upgrade loop then stops at once and
        // only creates the tables that are missing.
        return null;
    }

    @Override
    public int getDbVersion() {
        return 1;
    }

    private Dao<SampleDay, String> getDao() throws SQLException {
        return databaseHelper.getDao(SampleDay.class);
    }

    public SampleDay getSampleDay(String date) {
        try {
            return getDao().queryForId(date);
        } catch (SQLException e) {
            Log.e(TAG, "getSampleDay - e=" + e);
            return null;
        }
    }

    /** The days from one day to another (yyyy-MM-dd), both included, earliest first. */
    public List<SampleDay> getSampleDays(String from, String to) {
        try {
            // The keys are compared as text; in yyyy-MM-dd form text order is date order, so both
            // the range and the ascending sort follow the calendar.
            return getDao().queryBuilder().orderBy("date", true).where()
                    .between("date", new SelectArg(from), new SelectArg(to)).query();
        } catch (SQLException e) {
            Log.e(TAG, "getSampleDays - e=" + e);
            return new ArrayList<>();
        }
    }

    /** The days on or after from (yyyy-MM-dd) that the server has not got yet. */
    public List<SampleDay> getPendingSampleDays(String from) {
        try {
            // Only pinType 1 counts as pending, so a day saved again with another pinType drops
            // out of this list.
            return getDao().queryBuilder().where().eq("pinType", new SelectArg(1)).and()
                    .ge("date", new SelectArg(from)).query();
        } catch (SQLException e) {
            Log.e(TAG, "getPendingSampleDays - e=" + e);
            return new ArrayList<>();
        }
    }

    public void saveSampleDay(SampleDay day) {
        try {
            // The date is the id, so saving a day that already exists replaces its steps, goal and
            // pinType.
            getDao().createOrUpdate(day);
        } catch (SQLException e) {
            Log.e(TAG, "saveSampleDay - e=" + e);
        }
    }
}
