package com.solrerio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.chaps.connected.R;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.BaseFitnessOnboarding4Activity;
import com.portfolio.platform.activity.ReplaceBatteryActivity;
import com.portfolio.platform.activity.SleepSessionActivity;
import com.portfolio.platform.chart.ModifiedSleepDailyBarChart;
import com.portfolio.platform.fragment.sleep.WeeklyHistorySleepFragment;
import com.portfolio.platform.view.CustomPtrFrameLayout;
import com.solrerio.wearables.fsl.sleep.MFSleepSession;
import com.solrerio.wearables.fsl.sleep.SleepProvider;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The dashboard's sleep tab, pages one under another: last night's sleep against the goal with its
 * sessions as bars (pages 0 and 1), and the week (2, WeeklyHistorySleepFragment). Its "Edit sleep
 * data" opens the night's sessions; pulling down asks for a sync ("action.sync"); last night reaching
 * the sleep goal asks for the celebration ("action.goal.reached"), once a day.
 */
public class SleepFragment extends BaseFragment {
    /** The menu item "Edit sleep data" (the dashboard adds it to the sleep tab's day menu). */
    public static final int ACTION_EDIT_SLEEP_DATA = 2;

    public boolean celebrating = true;
    public String goalReachedDay;
    public CustomPtrFrameLayout pullToSyncLayout;
    public ScrollView scrollView;
    public ViewGroup pages;
    public TextView tvMinutes;
    public TextView tvGoal;
    public ModifiedSleepDailyBarChart dayChart;
    public List<MFSleepSession> sessions = new ArrayList<>();

    public static SleepFragment newInstance() {
        return new SleepFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LocalBroadcastManager.getInstance(context).registerReceiver(syncStateReceiver, new IntentFilter("action.sync.state"));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LocalBroadcastManager.getInstance(PortfolioApp.getInstance()).unregisterReceiver(syncStateReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sleep, container, false);
        pullToSyncLayout = (CustomPtrFrameLayout) view.findViewById(R.id.pull_to_sync_layout);
        scrollView = (ScrollView) view.findViewById(R.id.sv_pages);
        pages = (ViewGroup) view.findViewById(R.id.ll_pages);
        tvMinutes = (TextView) view.findViewById(R.id.tv_value);
        tvGoal = (TextView) view.findViewById(R.id.tv_goal);
        dayChart = (ModifiedSleepDailyBarChart) view.findViewById(R.id.day_chart);
        ActivityFragment.setupPullToSync(this, pullToSyncLayout, R.color.headerSyncSleep);
        if (getChildFragmentManager().findFragmentById(R.id.fl_week) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.fl_week, WeeklyHistorySleepFragment.newInstance()).commit();
        }
        return view;
    }

    /** The pager shows this tab: a goal reached while another tab showed is told now (the dashboard drops it for a tab behind). */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /** Shows last night's sessions, each a bar as long as it lasted, and tells a sleep goal reached. */
    public void refresh() {
        if (tvMinutes == null) {
            return;
        }
        long now = System.currentTimeMillis();
        sessions = ProviderManager.getSleepProvider().getSleepSessions(now);
        List<SleepBar> bars = new ArrayList<>();
        int minutes = 0;
        for (MFSleepSession session : sessions) {
            int length = (int) ((session.getEditedEndTime() - session.getEditedStartTime()) / 60);
            bars.add(new SleepBar(session.getEditedStartTime() * 1000L, length, bars.size(), 1));
            minutes += length;
        }
        dayChart.setData(bars, bars.size());
        int goal = SleepHelper.getInstance().getSleepGoal();
        tvMinutes.setText(String.format(Locale.US, "%d:%02d", minutes / 60, minutes % 60));
        tvGoal.setText(getString(R.string.sleep_goal_of, goal / 60, goal % 60));
        String today = SleepProvider.dayOf(now);
        if (minutes >= goal && celebrating && getUserVisibleHint() && !today.equals(goalReachedDay)) {
            goalReachedDay = today;
            ActivityFragment.sendGoalReached(191, today, minutes, goal, 4000);
        }
    }

    /** Which view shows (the dashboard's right menu: 0 and 1 day, 2 week, 3 month). */
    public int getMenuType() {
        return scrollView == null ? 0 : ActivityFragment.getPageAt(scrollView, pages);
    }

    public Date getSelectedDate() {
        return new Date();
    }

    public void setCelebrating(boolean celebrating) {
        this.celebrating = celebrating;
    }

    @Override
    public void eventDashBoardFragmentListener(int type) {
        switch (type) {
            case ACTION_EDIT_SLEEP_DATA:
                SleepSessionActivity.start(getContext());
                break;
            case 6:
            case 5:
                scrollView.scrollTo(0, 0);
                break;
            case 9:
                scrollView.scrollTo(0, pages.getChildAt(2).getTop());
                break;
            case 0:
                BaseFitnessOnboarding4Activity.startForResult(getActivity(), 0);
                break;
            case 14:
                ReplaceBatteryActivity.start(getContext(), PortfolioApp.getInstance().getActiveDeviceSerial());
                break;
            default:
                break;
        }
    }

    /** A sync's end closes the pull; a good one shows the night as it is now. */
    public BroadcastReceiver syncStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ActivityFragment.endPullToSync(intent, pullToSyncLayout)) {
                refresh();
            }
        }
    };
}
