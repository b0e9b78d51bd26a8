/*
 * Keeps alarms in an ORMLite table, reached through the base provider's database helper, and works
 * out which alarm rings next. Reads and writes each fetch the DAO afresh and catch SQLException,
 * so a failed query yields null or an empty list and a failed write is only logged. The current
 * and pending alarms are both picked from one list: every enabled alarm, sorted by minutes left
 * until it rings, rebuilt on each call.
 */
package com.solrerio;

import android.content.Context;
import android.util.Log;

import com.evlaria.frameworks.buttonservice.model.Alarm;
import com.j256.ormlite.dao.Dao;
import com.solrerio.wearables.fsl.shared.BaseDbProvider;
import com.solrerio.wearables.fsl.shared.UpgradeCommand;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The user's alarms (AlarmStore). The current alarm is the enabled one that rings next; the pending
 * one rings after it. Database errors are logged; the caller then gets null or an empty list.
 */
public class AlarmProvider extends BaseDbProvider implements AlarmStore {
    private static final String TAG = "AlarmProvider";

    public AlarmProvider(Context context, String baseDir) {
        super(context, baseDir);
    }

    private Dao<Alarm, String> getAlarmDao() throws SQLException {
        return databaseHelper.getDao(Alarm.class);
    }

    @Override
    public Alarm findAlarm(String alarmId) {
        try {
            // ORMLite's queryForId gives null when no row has this id, just as a database error
            // does here.
            return getAlarmDao().queryForId(alarmId);
        } catch (SQLException e) {
            Log.e(TAG, "findAlarm - e=" + e);
            return null;
        }
    }

    @Override
    public List<Alarm> getAllAlarms() {
        try {
            return getAlarmDao().queryForAll();
        } catch (SQLException e) {
            Log.e(TAG, "getAllAlarms - e=" + e);
            return new ArrayList<>();
        }
    }

    @Override
    public List<Alarm> getEnabledAlarms() {
        List<Alarm> enabled = new ArrayList<>();
        // A failed read gives an empty list here, so the result is then empty too.
        for (Alarm alarm : getAllAlarms()) {
            if (alarm.isActive()) {
                enabled.add(alarm);
            }
        }
        return enabled;
    }

    /** The enabled alarms in the order they ring from now. */
    private List<Alarm> getEnabledAlarmsFromNow() {
        Calendar now = Calendar.getInstance();
        // Minutes since midnight, 0 to 1439, from the device clock.
        final int minuteOfDay = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        List<Alarm> alarms = getEnabledAlarms();
        Collections.sort(alarms, new Comparator<Alarm>() {
            @Override
            public int compare(Alarm a, Alarm b) {
                // Each side is the number of minutes left until that alarm rings; adding 1440
                // before % keeps it in 0 to 1439 when the alarm's minute is earlier than now. At
                // 23:00 (1380), an alarm at 23:30 gives 30 and one at 06:30 (390) gives 450, so
                // 23:30 comes first. An alarm at the current minute gives 0 and leads.
                return ((a.getMinuteOfDay() - minuteOfDay + 1440) % 1440) - ((b.getMinuteOfDay() - minuteOfDay + 1440) % 1440);
            }
        });
        return alarms;
    }

    @Override
    public Alarm getCurrentAlarm() {
        List<Alarm> alarms = getEnabledAlarmsFromNow();
        return alarms.isEmpty() ? null : alarms.get(0);
    }

    @Override
    public Alarm getPendingAlarm() {
        List<Alarm> alarms = getEnabledAlarmsFromNow();
        // Null unless at least two alarms are enabled.
        return alarms.size() < 2 ? null : alarms.get(1);
    }

    @Override
    public void removeAlarm(String alarmId) {
        try {
            getAlarmDao().deleteById(alarmId);
        } catch (SQLException e) {
            Log.e(TAG, "removeAlarm - e=" + e);
        }
    }

    @Override
    public void saveAlarm(Alarm alarm) {
        try {
            getAlarmDao().createOrUpdate(alarm);
        } catch (SQLException e) {
            Log.e(TAG, "saveAlarm - e=" + e);
        }
    }

    @Override
    public Class<?>[] getDbEntities() {
        return new Class<?>[]{Alarm.class};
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
