/*
 * Stores goals, their active phases and their tracked days in one database, and keeps three things
 * in step on every save: the goal row, the uploaded flag (reset to false), and the goal's phases,
 * opened or closed to match its status. startGoalTracking ends the previously active goal through
 * the same save before it activates the new one. setGoalTrackingUploaded marks a row uploaded only
 * if it still matches what was sent. deleteGoalTracking removes a goal's phases and events before
 * the goal itself.
 */
package com.solrerio.wearables.fsl.goaltracking;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.solrerio.wearables.fsl.shared.BaseDbProvider;
import com.solrerio.wearables.fsl.shared.UpgradeCommand;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The goals that the user tracks. Database errors are logged; the caller then gets null.
 */
public class GoalTrackingProvider extends BaseDbProvider {
    private static final String TAG = "GoalTrackingProvider";

    public GoalTrackingProvider(Context context, String baseDir) {
        super(context, baseDir);
    }

    private Dao<GoalTracking, Long> getGoalTrackingDao() throws SQLException {
        return databaseHelper.getDao(GoalTracking.class);
    }

    /** Keeps the goal; it is to be uploaded again. */
    public void saveGoalTracking(GoalTracking goalTracking) {
        // Cleared before writing so that getChangedGoalTrackings returns the goal until an upload
        // is confirmed.
        goalTracking.setUploaded(false);
        try {
            // A goal with id 0 is inserted here and gets its generated id, which updateGoalPhase
            // needs. If this write fails, the phase update is skipped.
            getGoalTrackingDao().createOrUpdate(goalTracking);
            updateGoalPhase(goalTracking);
        } catch (SQLException e) {
            Log.e(TAG, "saveGoalTracking - e=" + e);
        }
    }

    public GoalTracking getActiveGoalTracking() {
        try {
            // Returns the first ACTIVE row, or null when none is active or the query fails.
            return getGoalTrackingDao().queryBuilder().where().eq("status", GoalStatus.ACTIVE).queryForFirst();
        } catch (SQLException e) {
            Log.e(TAG, "getActiveGoalTracking - e=" + e);
            return null;
        }
    }

    /** A goal with this name, frequency and target, or null. */
    public GoalTracking findGoalTracking(String name, Frequency frequency, int target) {
        try {
            return getGoalTrackingDao().queryBuilder().where().eq("name", new SelectArg(name)).and()
                    .eq("frequency", frequency).and().eq("target", target).queryForFirst();
        } catch (SQLException e) {
            Log.e(TAG, "findGoalTracking - e=" + e);
            return null;
        }
    }

    public GoalTracking getGoalTracking(long id) {
        try {
            return getGoalTrackingDao().queryForId(id);
        } catch (SQLException e) {
            Log.e(TAG, "getGoalTracking - e=" + e);
            return null;
        }
    }

    /** Makes the goal the one tracked: the active one before it ends. */
    public void startGoalTracking(GoalTracking goalTracking) {
        GoalTracking active = getActiveGoalTracking();
        // Skipping the goal itself means restarting the goal that is already active neither ends
        // nor reopens its own phase.
        if (active != null && active.getId() != goalTracking.getId()) {
            active.setStatus(GoalStatus.ENDED);
            // Saving it as ENDED closes the old goal's open phase and marks it for upload.
            saveGoalTracking(active);
        }
        goalTracking.setStatus(GoalStatus.ACTIVE);
        saveGoalTracking(goalTracking);
    }

    public List<GoalTracking> getAllGoalTrackings() {
        try {
            return getGoalTrackingDao().queryForAll();
        } catch (SQLException e) {
            Log.e(TAG, "getAllGoalTrackings - e=" + e);
            return new ArrayList<>();
        }
    }

    /** The goals changed since their last upload. */
    public List<GoalTracking> getChangedGoalTrackings() {
        try {
            return getGoalTrackingDao().queryForEq("uploaded", false);
        } catch (SQLException e) {
            Log.e(TAG, "getChangedGoalTrackings - e=" + e);
            return new ArrayList<>();
        }
    }

    /** Marks the goal uploaded, unless it changed while its upload was on the way. */
    public void setGoalTrackingUploaded(GoalTracking goalTracking) {
        // Only the in-memory object is set unconditionally; the stored row follows below.
        goalTracking.setUploaded(true);
        try {
            UpdateBuilder<GoalTracking, Long> update = getGoalTrackingDao().updateBuilder();
            // The update only touches a row whose status, target and frequency still equal the
            // ones sent. Example: target 5 is being uploaded and the user saves target 7. The row
            // no longer has target 5, so nothing is updated, and the goal stays in
            // getChangedGoalTrackings for the next upload.
            update.updateColumnValue("uploaded", true).where().idEq(goalTracking.getId())
                    .and().eq("status", new SelectArg(goalTracking.getStatus()))
                    .and().eq("target", new SelectArg(goalTracking.getTarget()))
                    .and().eq("frequency", new SelectArg(goalTracking.getFrequency()));
            update.update();
        } catch (SQLException e) {
            Log.e(TAG, "setGoalTrackingUploaded - e=" + e);
        }
    }

    /** The days (yyyyMMdd) on which the goal was tracked, oldest first. */
    public List<Integer> getGoalTrackingEventDates(long goalId) {
        List<Integer> dates = new ArrayList<>();
        try {
            // On a failure the list comes back empty, since the query fails before any date is
            // added.
            for (GoalTrackingEvent event : databaseHelper.getDao(GoalTrackingEvent.class).queryBuilder()
                    .orderBy("date", true).where().eq("goalId", goalId).query()) {
                dates.add(event.getDate());
            }
        } catch (SQLException e) {
            Log.e(TAG, "getGoalTrackingEventDates - e=" + e);
        }
        return dates;
    }

    @Override
    public Class<?>[] getDbEntities() {
        // All three tables live in this provider's database; onCreate creates each one that is
        // missing.
        return new Class<?>[]{GoalTracking.class, GoalTrackingEvent.class, GoalPhase.class};
    }

    @Override
    public Map<Integer, UpgradeCommand> getDbUpgrades() {
        return null;
    }

    @Override
    public int getDbVersion() {
        return 1;
    }

    /** An active goal has an open phase (its first from its creation); a goal that stops being active closes it. */
    private void updateGoalPhase(GoalTracking goalTracking) throws SQLException {
        Dao<GoalPhase, Long> dao = databaseHelper.getDao(GoalPhase.class);
        GoalPhase open = dao.queryBuilder().where().eq("goalId", goalTracking.getId()).and().eq("endDate", 0).queryForFirst();
        // Example: a goal is created at T0 and started, which gives [T0, open]. Ending it at T1
        // gives [T0, T1], and starting it again at T2 adds [T2, open]. An active goal that already
        // has an open phase is left as it is, and so is an inactive goal without one.
        if (goalTracking.getStatus() == GoalStatus.ACTIVE && open == null) {
            boolean first = dao.queryForEq("goalId", goalTracking.getId()).isEmpty();
            dao.create(new GoalPhase(goalTracking.getId(), first ? goalTracking.getCreatedAt() : System.currentTimeMillis()));
        } else if (goalTracking.getStatus() != GoalStatus.ACTIVE && open != null) {
            open.setEndDate(System.currentTimeMillis());
            dao.update(open);
        }
    }

    /** The goal's phases, the latest first. */
    public List<GoalPhase> getGoalPhases(long goalId) {
        try {
            return databaseHelper.getDao(GoalPhase.class).queryBuilder().orderBy("startDate", false)
                    .where().eq("goalId", goalId).query();
        } catch (SQLException e) {
            Log.e(TAG, "getGoalPhases - e=" + e);
            return new ArrayList<>();
        }
    }

    /** Removes the goal with its phases and tracked days. */
    public void deleteGoalTracking(long goalId) {
        try {
            // Phases and events go first. A failure stops the loop and the steps after it, so the
            // goal row is deleted only once its children are gone.
            for (Class<?> entity : new Class<?>[]{GoalPhase.class, GoalTrackingEvent.class}) {
                DeleteBuilder<?, ?> delete = databaseHelper.getDao(entity).deleteBuilder();
                delete.where().eq("goalId", goalId);
                delete.delete();
            }
            getGoalTrackingDao().deleteById(goalId);
        } catch (SQLException e) {
            Log.e(TAG, "deleteGoalTracking - e=" + e);
        }
    }
}
