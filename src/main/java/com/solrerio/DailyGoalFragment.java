package com.solrerio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chaps.connected.R;
import com.solrerio.wearables.fsl.goaltracking.Frequency;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;

import java.util.Calendar;
import java.util.Date;

/**
 * A page of the goal tab's pager: how many times the goal was tracked on its day, or in its week
 * (from Sunday) for a weekly goal, out of the goal's target.
 */
public class DailyGoalFragment extends Fragment {
    private Date pageDate;
    private GoalTracking goalTracking;

    public static DailyGoalFragment newInstance(Date date, GoalTracking goalTracking) {
        DailyGoalFragment fragment = new DailyGoalFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("pageDate", date);
        arguments.putLong("goalId", goalTracking.getId());
        fragment.setArguments(arguments);
        fragment.pageDate = date;
        fragment.goalTracking = goalTracking;
        return fragment;
    }

    public Date getPageDate() {
        return pageDate;
    }

    /** The times the goal was tracked on the date's day, or in its week for a weekly goal. */
    public static int getTrackedCount(GoalTracking goalTracking, Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int first = Integer.parseInt(DateUtils2.formatDateKey(date));
        if (goalTracking.getFrequency() == Frequency.WEEKLY) {
            calendar.add(Calendar.DAY_OF_YEAR, Calendar.SUNDAY - calendar.get(Calendar.DAY_OF_WEEK));
            first = Integer.parseInt(DateUtils2.formatDateKey(calendar.getTime()));
            calendar.add(Calendar.DAY_OF_YEAR, 6);
        }
        int last = Integer.parseInt(DateUtils2.formatDateKey(calendar.getTime()));
        int count = 0;
        for (int day : AppComponent.getInstance().getGoalTrackingProvider().getGoalTrackingEventDates(goalTracking.getId())) {
            if (day >= first && day <= last) {
                count++;
            }
        }
        return count;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (goalTracking == null) {
            // Recreated by the system: the day and the goal come from the arguments.
            pageDate = (Date) getArguments().getSerializable("pageDate");
            goalTracking = AppComponent.getInstance().getGoalTrackingProvider().getGoalTracking(getArguments().getLong("goalId"));
        }
        View view = inflater.inflate(R.layout.fragment_daily_goal, container, false);
        ((TextView) view.findViewById(R.id.tv_goal_date)).setText(DateUtils2.formatDate(pageDate, "EEE, MMM d"));
        ((TextView) view.findViewById(R.id.tv_goal_count)).setText(getString(R.string.goal_tracked_count,
                getTrackedCount(goalTracking, pageDate), goalTracking.getTarget()));
        return view;
    }
}
