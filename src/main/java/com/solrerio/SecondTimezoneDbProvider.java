/*
 * Stores second-timezone records in an ORMLite table set up by the base provider, with lookup and
 * delete by the uri column. Every method gets the DAO through getSecondTimezoneDao and catches and
 * logs database errors, so a failure shows up as null, an empty list or no change rather than an
 * exception. The active timezone is the first row whose isActive is true. deactivateActiveTimezone
 * clears that flag on that one row and saves it through addOrUpdateTimeZone.
 */
package com.solrerio;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.solrerio.wearables.fsl.shared.BaseDbProvider;
import com.solrerio.wearables.fsl.shared.UpgradeCommand;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.portfolio.platform.model.SecondTimezone;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SecondTimezoneDbProvider extends BaseDbProvider implements SecondTimezoneDao {
    public static final String TAG = "e52";

    public SecondTimezoneDbProvider(final Context context, String baseDir) {
        super(context, baseDir);
    }

    @Override
    public void addOrUpdateTimeZone(SecondTimezone secondTimezone) {
        Log.d(TAG, "---Inside .addOrUpdateTimeZone timezone " + (secondTimezone != null ? secondTimezone.getUri() : null));
        if (secondTimezone != null) {
            try {
                // createOrUpdate inserts the object, or updates the stored row when one with the
                // same id exists, so a changed object that was already saved is rewritten.
                getSecondTimezoneDao().createOrUpdate(secondTimezone);
            } catch (Exception e) {
                Log.e(TAG, "Error inside " + TAG + ".addOrUpdateTimeZone - e=" + e.toString());
            }
            return;
        }
        Log.e(TAG, "Can't addOrUpdateTimeZone");
    }

    @Override
    public void removeSecondTimezone(String timezoneId) {
        if (TextUtils.isEmpty(timezoneId)) {
            Log.e(TAG, "Error when removeSecondTimezone, uri=" + timezoneId);
        }
        try {
            // Escape single quotes
            String uri = timezoneId.replaceAll("\'", "\'\'");
            DeleteBuilder<SecondTimezone, Integer> deleteBuilder = getSecondTimezoneDao().deleteBuilder();
            // Removes every row whose uri matches, not only the first.
            deleteBuilder.where().eq("uri", uri);
            deleteBuilder.delete();
        } catch (Exception e) {
            Log.e(TAG, "Error inside " + TAG + ".removeSecondTimezone - e=" + e.toString());
        }
    }

    @Override
    public void deactivateActiveTimezone() {
        SecondTimezone activeTimezone = getActiveSecondTimezone();
        if (activeTimezone != null) {
            activeTimezone.setActive(false);
            // A save failure is logged inside addOrUpdateTimeZone and is not reported to this
            // caller.
            addOrUpdateTimeZone(activeTimezone);
        }
    }

    @Override
    public SecondTimezone getActiveSecondTimezone() {
        SecondTimezone secondTimezone = null;
        try {
            QueryBuilder<SecondTimezone, Integer> queryBuilder = getSecondTimezoneDao().queryBuilder();
            queryBuilder.where().eq("isActive", true);
            // Gives null when no row is active; when several are, only the first returned by the
            // query comes back.
            secondTimezone = queryBuilder.queryForFirst();
        } catch (Exception e) {
            Log.e(TAG, "Error inside " + TAG + ".getActiveSecondTimezone - e=" + e.toString());
        }
        return secondTimezone;
    }

    @Override
    public Class<?>[] getDbEntities() {
        // SecondTimezone is the only entity this provider registers.
        return new Class<?>[]{
                SecondTimezone.class,
        };
    }

    @Override
    public Map<Integer, UpgradeCommand> getDbUpgrades() {
        // No upgrade commands are supplied alongside version 2.
        return null;
    }

    @Override
    public int getDbVersion() {
        return 2;
    }

    @Override
    public SecondTimezone getSecondTimeZoneById(String timezoneId) {
        SecondTimezone secondTimezone = null;
        if (TextUtils.isEmpty(timezoneId)) {
            Log.e(TAG, "Error when get getSecondTimeZoneById, uri=" + timezoneId);
        }
        try {
            // Escape single quotes
            String uri = timezoneId.replaceAll("\'", "\'\'");
            QueryBuilder<SecondTimezone, Integer> queryBuilder = getSecondTimezoneDao().queryBuilder();
            queryBuilder.where().eq("uri", uri);
            // Gives the first row with that uri, or null when none matches or the query fails.
            secondTimezone = queryBuilder.queryForFirst();
        } catch (Exception e) {
            Log.e(TAG, "Error inside " + TAG + ".getSecondTimeZoneById - e=" + e.toString());
        }
        return secondTimezone;
    }

    @Override
    public List<SecondTimezone> getAllSecondTimezones() {
        List<SecondTimezone> listTimezone = new ArrayList<>();
        try {
            // Active rows come first (isActive descending), then timezone_offset ascending; for
            // example, an active +9 row comes before an inactive -5 row, which comes before an
            // inactive +1 row.
            QueryBuilder<SecondTimezone, Integer> queryBuilder = getSecondTimezoneDao().queryBuilder()
                    .orderBy("isActive", false)
                    .orderBy("timezone_offset", true);
            listTimezone = getSecondTimezoneDao().query(queryBuilder.prepare());
        } catch (Exception e) {
            Log.e(TAG, "Error when getAllSecondTimezone " + e);
        }
        // If the query fails, the empty list made above is returned.
        return listTimezone;
    }

    /**
     * Fetched from the base provider's databaseHelper on every call; its SQLException reaches the
     * callers above, which catch it.
     */
    public final Dao<SecondTimezone, Integer> getSecondTimezoneDao() throws SQLException {
        return databaseHelper.getDao(SecondTimezone.class);
    }

}
