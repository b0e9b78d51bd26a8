/*
 * Lists a goal's tracked history. onCreateView reads the goal's event days from the goal-tracking
 * provider and folds them into counts per day, or per week, in a sorted map. It then adds one row
 * per key, showing the count beside the target. The goal comes from the field set by newInstance,
 * or from its id in the arguments after the system recreates the fragment.
 */
package com.portfolio.platform.fragment.goal;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chaps.connected.R;
import com.solrerio.AppComponent;
import com.solrerio.DateUtils2;
import com.solrerio.wearables.fsl.goaltracking.Frequency;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;

import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * A goal's history: each day on which it was tracked (each week, from Sunday, for a weekly goal)
 * with the times it was tracked, out of its target, the latest first.
 */
public class MonthViewHistoryGoalFragment extends Fragment {
    private GoalTracking goalTracking;
    private int layoutId = R.layout.fragment_goal_month_view_history;

    public static MonthViewHistoryGoalFragment newInstance(GoalTracking goalTracking) {
        MonthViewHistoryGoalFragment fragment = new MonthViewHistoryGoalFragment();
        Bundle arguments = new Bundle();
        // The id lets a recreated fragment reload the goal; the field below spares that lookup on
        // first creation.
        arguments.putLong("goalId", goalTracking.getId());
        fragment.setArguments(arguments);
        fragment.goalTracking = goalTracking;
        return fragment;
    }

    public static MonthViewHistoryGoalFragment newInstanceWithLayout(GoalTracking goalTracking, int layoutId) {
        MonthViewHistoryGoalFragment fragment = newInstance(goalTracking);
        // Kept in the arguments too, so a recreated fragment inflates the same layout instead of
        // the default.
        fragment.getArguments().putInt("layoutId", layoutId);
        fragment.layoutId = layoutId;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (goalTracking == null) {
            // Recreated by the system: the goal and the layout come from the arguments.
            goalTracking = AppComponent.getInstance().getGoalTrackingProvider().getGoalTracking(getArguments().getLong("goalId"));
            layoutId = getArguments().getInt("layoutId", layoutId);
        }
        View view = inflater.inflate(layoutId, container, false);
        ((TextView) view.findViewById(R.id.tv_goal_name)).setText(goalTracking.getName());
        Map<Integer, Integer> counts = new TreeMap<>();
        // Every entry adds one to its key, so a day listed three times counts 3.
        for (int day : AppComponent.getInstance().getGoalTrackingProvider().getGoalTrackingEventDates(goalTracking.getId())) {
            Calendar calendar = DateUtils2.getCalendar(String.valueOf(day));
            if (goalTracking.getFrequency() == Frequency.WEEKLY) {
                Calendar week = Calendar.getInstance(Locale.US);
                week.setTime(calendar.getTime());
                // With Locale.US the week starts on Sunday, so this moves back to the Sunday of
                // the same week. Entries on a Monday and a Wednesday of one week both land on that
                // Sunday and make one row counted 2.
                week.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                calendar = week;
            }
            int key = Integer.parseInt(DateUtils2.formatDateKey(calendar.getTime()));
            counts.put(key, counts.containsKey(key) ? counts.get(key) + 1 : 1);
        }
        LinearLayout history = view.findViewById(R.id.ll_history);
        for (Map.Entry<Integer, Integer> entry : counts.entrySet()) {
            TextView row = (TextView) inflater.inflate(R.layout.item_past_goal, history, false);
            row.setText(getString(R.string.goal_history_row, DateUtils2.formatDate(DateUtils2.parseDateKey(String.valueOf(entry.getKey())), "MMM d, yyyy"),
                    entry.getValue(), goalTracking.getTarget()));
            // The TreeMap gives keys in ascending order and each row is inserted at index 0, so
            // the last key ends up first.
            history.addView(row, 0);
        }
        return view;
    }
}
