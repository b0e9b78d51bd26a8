package com.solrerio.wearables.fsl.countdown;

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
 * The countdowns: the active one (running or completed), and the past ones that newer countdowns
 * replaced, newest end first. Values reach the SQL as arguments. Database errors are logged; callers
 * get null, an empty list or no change.
 */
public class CountDownProvider extends BaseDbProvider {
    public static final String TAG = CountDownProvider.class.getSimpleName();

    public CountDownProvider(Context context, String baseDir) {
        super(context, baseDir);
    }

    @Override
    public Class<?>[] getDbEntities() {
        return new Class<?>[]{CountDown.class};
    }

    @Override
    public Map<Integer, UpgradeCommand> getDbUpgrades() {
        return null;
    }

    @Override
    public int getDbVersion() {
        return 1;
    }

    private Dao<CountDown, Integer> getCountDownDao() throws SQLException {
        return databaseHelper.getDao(CountDown.class);
    }

    public CountDown getActiveCountDown() {
        try {
            return getCountDownDao().queryBuilder().orderBy("createdAt", false).where()
                    .in("status", new SelectArg(CountDownStatus.ACTIVE), new SelectArg(CountDownStatus.COMPLETED)).queryForFirst();
        } catch (SQLException e) {
            Log.e(TAG, "getActiveCountDown - e=" + e);
            return null;
        }
    }

    public CountDown getCountDownByClientId(String uri) {
        try {
            return getCountDownDao().queryBuilder().where().eq("uri", new SelectArg(uri)).queryForFirst();
        } catch (SQLException e) {
            Log.e(TAG, "getCountDownByClientId - e=" + e);
            return null;
        }
    }

    /** The past countdowns from this index on, at most limit of them. */
    public List<CountDown> getPastCountDownsPaging(int offset, int limit) {
        try {
            return getCountDownDao().queryBuilder().orderBy("endedAt", false).offset((long) offset).limit((long) limit)
                    .where().eq("status", new SelectArg(CountDownStatus.INACTIVE)).query();
        } catch (SQLException e) {
            Log.e(TAG, "getPastCountDownsPaging - e=" + e);
            return new ArrayList<>();
        }
    }

    /** Adds the countdown, or stores its changes when one with its id is kept already. */
    public void saveCountDown(CountDown countDown) {
        try {
            CountDown kept = getCountDownByClientId(countDown.getUri());
            if (kept == null) {
                getCountDownDao().create(countDown);
            } else {
                countDown.setUpdatedAt(System.currentTimeMillis());
                getCountDownDao().update(countDown);
            }
        } catch (SQLException e) {
            Log.e(TAG, "saveCountDown - e=" + e);
        }
    }

    public void deleteCountDown(CountDown countDown) {
        try {
            getCountDownDao().delete(getCountDownDao().queryBuilder().where().eq("uri", new SelectArg(countDown.getUri())).query());
        } catch (SQLException e) {
            Log.e(TAG, "deleteCountDown - e=" + e);
        }
    }
}
