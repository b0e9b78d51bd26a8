/*
 * Keeps sleep sessions, each filed under a day key, and the per-day sleep totals in one database.
 * Sessions are read per day or as the pending ones (pinType 1). MFSleepSession sets that flag when
 * a session is built or edited, so a new or edited session stays pending until it is saved with
 * another pinType. Day totals are keyed by date, so saving a day replaces its previous total. Read
 * failures give null or an empty list, and write failures are only logged.
 */
package com.solrerio.wearables.fsl.sleep;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.solrerio.DateUtils2;
import com.solrerio.wearables.fsl.shared.BaseDbProvider;
import com.solrerio.wearables.fsl.shared.UpgradeCommand;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The local sleep store (ORMLite): the sessions of each day and the days' sums from the server.
 */
public class SleepProvider extends BaseDbProvider {
    public static final String TAG = SleepProvider.class.getSimpleName();

    public SleepProvider(Context context, String baseDir) {
        super(context, baseDir);
    }

    @Override
    public Class<?>[] getDbEntities() {
        return new Class<?>[]{MFSleepSession.class, MFSleepDay.class};
    }

    @Override
    public Map<Integer, UpgradeCommand> getDbUpgrades() {
        return null;
    }

    @Override
    public int getDbVersion() {
        return 1;
    }

    /** The day key (yyyy-MM-dd) of a moment in ms, in local time. */
    public static String dayOf(long timeMillis) {
        return DateUtils2.toDateKey(new Date(timeMillis));
    }

    private Dao<MFSleepSession, Integer> getSessionDao() throws SQLException {
        return databaseHelper.getDao(MFSleepSession.class);
    }

    private Dao<MFSleepDay, String> getDayDao() throws SQLException {
        return databaseHelper.getDao(MFSleepDay.class);
    }

    /** The sessions of the day that holds startTime (ms), earliest first. */
    public List<MFSleepSession> getSleepSessions(long startTime) {
        try {
            // Only the session's stored date is matched: startTime just picks the day, so any
            // moment of that day gives the same list. A session filed under another day does not
            // appear, even if its times fall in this one.
            return getSessionDao().queryBuilder().orderBy("editedStartTime", true).where()
                    .eq("date", new SelectArg(dayOf(startTime))).query();
        } catch (SQLException e) {
            Log.e(TAG, "getSleepSessions - e=" + e);
            return new ArrayList<>();
        }
    }

    /** The sessions that the server has not got yet. */
    public List<MFSleepSession> getPendingSleepSessions() {
        try {
            return getSessionDao().queryBuilder().where().eq("pinType", new SelectArg(1)).query();
        } catch (SQLException e) {
            Log.e(TAG, "getPendingSleepSessions - e=" + e);
            return new ArrayList<>();
        }
    }

    public void saveSleepSession(MFSleepSession session) {
        try {
            // A session whose generated id is still 0 is inserted; one read from the table is
            // updated in place.
            getSessionDao().createOrUpdate(session);
        } catch (SQLException e) {
            Log.e(TAG, "saveSleepSession - e=" + e);
        }
    }

    public void saveSleepDay(MFSleepDay day) {
        try {
            // The date is the id, so this replaces the day's stored total.
            getDayDao().createOrUpdate(day);
        } catch (SQLException e) {
            Log.e(TAG, "saveSleepDay - e=" + e);
        }
    }

    public MFSleepDay getSleepDay(String date) {
        try {
            return getDayDao().queryForId(date);
        } catch (SQLException e) {
            Log.e(TAG, "getSleepDay - e=" + e);
            return null;
        }
    }

    /** The sleep days from one day to another (yyyy-MM-dd), both included. */
    public List<MFSleepDay> getSleepDays(String from, String to) {
        try {
            // Text comparison on yyyy-MM-dd keys matches calendar order, so the result runs from
            // the earliest day to the latest.
            return getDayDao().queryBuilder().orderBy("date", true).where()
                    .between("date", new SelectArg(from), new SelectArg(to)).query();
        } catch (SQLException e) {
            Log.e(TAG, "getSleepDays - e=" + e);
            return new ArrayList<>();
        }
    }
}
