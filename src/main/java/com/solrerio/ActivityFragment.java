/*
 * Drives the dashboard's activity tab, linked to the rest of the app by local broadcasts. From
 * attach to detach it listens for sync states and month events; it sends sync requests from the
 * pull header and goal-reached requests from refresh. refresh is the central step: it reads the
 * selected day's steps and goal, fills the day texts and curve and the seven bars ending on that
 * day, and may ask for the celebration. selectedDate is shared by refresh, the month receiver and
 * the dashboard events. The current page is worked out from the scroll position, not stored.
 */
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
import com.evlaria.frameworks.buttonservice.enums.SyncState;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.BaseFitnessOnboarding3Activity;
import com.portfolio.platform.activity.ReplaceBatteryActivity;
import com.portfolio.platform.activity.setting.SettingSupportActivity;
import com.portfolio.platform.chart.ModifiedCubicChart;
import com.portfolio.platform.chart.ModifiedWeeklyGoalBarChart;
import com.portfolio.platform.helper.FitnessHelper;
import com.portfolio.platform.view.CustomPtrFrameLayout;
import com.portfolio.platform.view.ReleaseToSyncHeader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * The dashboard's activity tab, pages one under another: the day's steps against the goal with its
 * curve (pages 0 and 1), the week's bars (2) and the month (3, FitnessMonthFragment). A day tapped
 * in the month shows on the day pages; pulling down asks for a sync ("action.sync"); today's steps
 * reaching the goal ask for the celebration ("action.goal.reached"), once a day.
 */
public class ActivityFragment extends BaseFragment {
    /**
     * Turned off through setCelebrating; while false, refresh never asks for the celebration.
     */
    public boolean celebrating = true;
    /**
     * The day that the day and week pages show. It starts as now, is replaced by a day tapped in
     * the month, and is reset to now by dashboard events 6 and 9.
     */
    public Date selectedDate = new Date();
    /** The day (yyyy-MM-dd) whose reached goal was told. */
    public String goalReachedDay;
    public CustomPtrFrameLayout pullToSyncLayout;
    public ScrollView scrollView;
    /**
     * The page views in order; getPageAt and the dashboard events index them 0 to 3 by child
     * position.
     */
    public ViewGroup pages;
    public TextView tvDate;
    public TextView tvSteps;
    public TextView tvGoal;
    public ModifiedCubicChart dayChart;
    public ModifiedWeeklyGoalBarChart weekChart;
    public TextView tvMonthAverage;
    public TextView tvMonthStreak;
    public TextView tvMonthGoalPercent;
    public FitnessMonthFragment monthFragment;

    public static ActivityFragment newInstance() {
        return new ActivityFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered with the attached context and removed with the application context;
        // LocalBroadcastManager.getInstance resolves both to the same app-wide instance.
        LocalBroadcastManager.getInstance(context).registerReceiver(syncStateReceiver, new IntentFilter("action.sync.state"));
        LocalBroadcastManager.getInstance(context).registerReceiver(monthReceiver, new IntentFilter("action.change.mode.graph.activity"));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LocalBroadcastManager.getInstance(PortfolioApp.getInstance()).unregisterReceiver(syncStateReceiver);
        LocalBroadcastManager.getInstance(PortfolioApp.getInstance()).unregisterReceiver(monthReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activity, container, false);
        pullToSyncLayout = (CustomPtrFrameLayout) view.findViewById(R.id.pull_to_sync_layout);
        scrollView = (ScrollView) view.findViewById(R.id.sv_pages);
        pages = (ViewGroup) view.findViewById(R.id.ll_pages);
        tvDate = (TextView) view.findViewById(R.id.tv_date);
        tvSteps = (TextView) view.findViewById(R.id.tv_value);
        tvGoal = (TextView) view.findViewById(R.id.tv_goal);
        dayChart = (ModifiedCubicChart) view.findViewById(R.id.day_chart);
        weekChart = (ModifiedWeeklyGoalBarChart) view.findViewById(R.id.week_chart);
        tvMonthAverage = (TextView) view.findViewById(R.id.tv_month_average);
        tvMonthStreak = (TextView) view.findViewById(R.id.tv_month_streak);
        tvMonthGoalPercent = (TextView) view.findViewById(R.id.tv_month_goal_percent);
        setupPullToSync(this, pullToSyncLayout, R.color.headerSyncActivity);
        // Looked up first so that a recreated fragment reuses the month restored by the child
        // fragment manager instead of adding a second one.
        monthFragment = (FitnessMonthFragment) getChildFragmentManager().findFragmentById(R.id.fl_month);
        if (monthFragment == null) {
            monthFragment = FitnessMonthFragment.newInstance(new Date(), getContext());
            getChildFragmentManager().beginTransaction().add(R.id.fl_month, monthFragment).commit();
        }
        return view;
    }

    /** The pager shows this tab: a goal reached while another tab showed is told now (the dashboard drops it for a tab behind). */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the fragment is resumed or has views; refresh itself also
        // returns early without views.
        if (isVisibleToUser && isResumed()) {
            // Refreshing here lets a goal reached while another tab showed be told now, because
            // refresh only sends while the hint is true.
            refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
        monthFragment.refreshDelayed(false);
    }

    /** Shows the selected day's steps, its curve and its week; tells a goal reached today. */
    public void refresh() {
        // Views not created yet: there is nothing to fill.
        if (tvSteps == null) {
            return;
        }
        FitnessHelper fitness = FitnessHelper.getInstance();
        Date dayStart = DateUtils2.getStartOfDay(selectedDate);
        // Compares day starts, so any time on today's date counts as today.
        boolean today = dayStart.equals(DateUtils2.getStartOfDay(new Date()));
        int steps = (int) fitness.getStepsForDate(selectedDate, true);
        int goal = fitness.getStepGoal(selectedDate);
        tvDate.setText(today ? getString(R.string.activity_today) : DateUtils2.formatDate(selectedDate, "EEE, MMM d"));
        tvSteps.setText(String.valueOf(steps));
        tvGoal.setText(getString(R.string.activity_steps_goal, goal));

        long dayEnd = DateUtils2.getEndOfDay(selectedDate).getTime();
        List<DataPoint> points = new ArrayList<>();
        // The curve has two points: zero at the day's start, and the day's total at now for today
        // or at the day's end for a past day. For example, 6,000 steps at 15:00 today draws a line
        // from midnight to 15:00.
        points.add(new DataPoint(dayStart.getTime(), 0));
        points.add(new DataPoint(today ? System.currentTimeMillis() : dayEnd, steps));
        dayChart.setStartCoordinateX(dayStart.getTime());
        dayChart.setEndCoordinateX(dayEnd);
        // The goal sets the base top of the curve's y axis.
        dayChart.setBaseMaxCoordinateY(goal);
        dayChart.setIsToday(false);
        dayChart.setDataList(points, true, true);

        Calendar day = Calendar.getInstance();
        day.setTime(dayStart);
        // The week is the seven days ending on the selected day; a selected Wednesday gives the
        // previous Thursday through that Wednesday.
        day.add(Calendar.DAY_OF_MONTH, -6);
        weekChart.bars.clear();
        // The bar scale starts at the goal and rises to the highest day, so a day over the goal
        // still fits. Goal 10,000 with a 12,500-step day gives 12,500.
        weekChart.maxValue = goal;
        // The calendar moves one day after each bar and reaches the selected day at i = 6.
        for (int i = 0; i < 7; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
            float daySteps = (float) fitness.getStepsForDate(day.getTime(), true);
            weekChart.maxValue = Math.max(weekChart.maxValue, daySteps);
            weekChart.addBar(new BarItem(daySteps));
        }

        // The date key of the shown day, compared with goalReachedDay below.
        String dayKey = DateUtils2.toDateKey(dayStart);
        // Sends only for today, with the goal met, celebrating on, the tab visible, and no earlier
        // send for this date key. The key is stored before sending, so later refreshes on the same
        // day skip it.
        if (today && steps >= goal && celebrating && getUserVisibleHint() && !dayKey.equals(goalReachedDay)) {
            goalReachedDay = dayKey;
            // 192 marks the activity tab; 4000 is passed along as the update duration.
            sendGoalReached(192, dayKey, steps, goal, 4000);
        }
    }

    /** Asks the dashboard for the celebration of a goal reached (192 activity, 191 sleep, 193 goal tracking). */
    public static void sendGoalReached(int fragmentType, String date, int value, int maxValue, int updateDuration) {
        Intent intent = new Intent("action.goal.reached");
        intent.putExtra("date", date);
        intent.putExtra("fragment_type", fragmentType);
        intent.putExtra("VALUE", value);
        intent.putExtra("MAX_VALUE", maxValue);
        intent.putExtra("UPDATE_DURATION", updateDuration);
        LocalBroadcastManager.getInstance(PortfolioApp.getInstance()).sendBroadcast(intent);
    }

    /** The tab's pull to sync: ProgressAnimationDrawable measures the pull; letting go asks for a sync. */
    public static void setupPullToSync(BaseFragment fragment, final PtrFrameLayout layout, int colorRes) {
        ReleaseToSyncHeader header = new ReleaseToSyncHeader(fragment.getContext());
        header.setup(layout);
        header.setResColor(colorRes);
        layout.setPtrIndicator(new ProgressAnimationDrawable());
        // Keeps the header showing during the sync until endPullToSync calls refreshComplete.
        layout.setKeepHeaderWhenRefresh(true);
        layout.setHeaderView(header);
        // Registered as a UI handler so its text follows the pull state.
        layout.addPtrUIHandler(header);
        layout.setPtrHandler(new PullToSyncHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Lets the pull start only when the content can be pulled down, as
                // PtrDefaultHandler judges it (content at its top).
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Only asks for the sync; its result comes back as "action.sync.state".
                LocalBroadcastManager.getInstance(PortfolioApp.getInstance()).sendBroadcast(new Intent("action.sync"));
            }
        });
    }

    /** A sync's state ("action.sync.state"): its end closes the tab's pull; true when it went well. */
    public static boolean endPullToSync(Intent intent, PtrFrameLayout layout) {
        SyncState state = (SyncState) intent.getSerializableExtra("SYNC_STATUS");
        // Any other state, or no extra at all (null), leaves the pull open.
        if (state == SyncState.SYNCING_SUCCESS || state == SyncState.SYNCING_FAILED) {
            layout.refreshComplete();
        }
        // A failed sync closes the pull but returns false, so the caller does not reload.
        return state == SyncState.SYNCING_SUCCESS;
    }

    /** Which page is at the top of the tab: the index of the last one that starts above the middle. */
    public static int getPageAt(ScrollView scrollView, ViewGroup pages) {
        int page = 0;
        // The point half the visible height below the scroll offset.
        int middle = scrollView.getScrollY() + scrollView.getHeight() / 2;
        // Page 0 is the default, and the check starts at 1. With height 1000 scrolled to 900,
        // middle is 1400, so pages starting at 0, 1200 and 2000 give page 1.
        for (int i = 1; i < pages.getChildCount(); i++) {
            // At scroll 0 the result stays 0, even if a later page starts above the middle.
            if (scrollView.getScrollY() > 0 && pages.getChildAt(i).getTop() <= middle) {
                page = i;
            }
        }
        return page;
    }

    /** Which view shows (the dashboard's right menu: 0 and 1 day, 2 week, 3 month). */
    public int getMenuType() {
        // Before the view exists, it reports the day view.
        return scrollView == null ? 0 : getPageAt(scrollView, pages);
    }

    public Date getSelectedDate() {
        // On the month page, the month's picked date wins when it has one; otherwise the tab's own
        // date is used.
        return getMenuType() == 3 && monthFragment.getDate() != null ? monthFragment.getDate() : selectedDate;
    }

    public void setCelebrating(boolean celebrating) {
        this.celebrating = celebrating;
    }

    @Override
    public void eventDashBoardFragmentListener(int type) {
        // 6 and 9 reset to today and jump to the first day page or the week page. 8 resets the
        // month to today and jumps to it, and 5 scrolls to the top. 0, 12, 13 and 14 open
        // onboarding, support, the store and battery replacement; other values are ignored.
        switch (type) {
            case 6:
            case 9:
                // Reset before refresh so the pages show today before the jump.
                selectedDate = new Date();
                refresh();
                // Scrolls so the target page's top is at the scroll offset.
                scrollView.scrollTo(0, pages.getChildAt(type == 6 ? 0 : 2).getTop());
                break;
            case 8:
                monthFragment.selectedDate = new Date();
                monthFragment.loadData(false, false);
                scrollView.scrollTo(0, pages.getChildAt(3).getTop());
                break;
            case 5:
                scrollView.scrollTo(0, 0);
                break;
            case 0:
                BaseFitnessOnboarding3Activity.startForResult(getActivity(), 0);
                break;
            case 12:
                SettingSupportActivity.launch(getContext());
                break;
            case 13:
                AppUtils.openAppInStore(getContext());
                break;
            case 14:
                ReplaceBatteryActivity.start(getContext(), PortfolioApp.getInstance().getActiveDeviceSerial());
                break;
            default:
                break;
        }
    }

    /** A sync's end closes the pull; a good one shows the new steps. */
    public BroadcastReceiver syncStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any ending state closes the pull; only success reloads the steps.
            if (endPullToSync(intent, pullToSyncLayout)) {
                refresh();
            }
        }
    };

    /** The month's answers: a tapped day goes to the day pages, the month's figures under its grid. */
    public BroadcastReceiver monthReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing is_general_mode counts as true; false means a day was tapped in the month.
            if (!intent.getBooleanExtra("is_general_mode", true)) {
                Calendar day = Calendar.getInstance();
                // clear drops the time fields, so the date is midnight of that day. The month
                // extra is used as Calendar's month field, which counts January as 0.
                day.clear();
                // Missing extras give year 0, month 0 and day 1.
                day.set(intent.getIntExtra("year", 0), intent.getIntExtra("month", 0), intent.getIntExtra("day", 1));
                selectedDate = day.getTime();
                refresh();
                // Scrolls to the first day page so the tapped day shows.
                scrollView.scrollTo(0, 0);
            } else if (intent.getBooleanExtra("forcegettingfromdatabase", false)) {
                // Only when forcegettingfromdatabase is true; other general-mode messages change
                // nothing.
                tvMonthAverage.setText(getString(R.string.activity_month_average, intent.getIntExtra("monthaveragesteps", 0)));
                tvMonthStreak.setText(getString(R.string.activity_month_best_streak, intent.getIntExtra("monthbeststreak", 0)));
                // The percentage arrives as a float and is truncated, so 87.9 shows as 87.
                tvMonthGoalPercent.setText(getString(R.string.activity_month_goal_percent, (int) intent.getFloatExtra("monthpercentgoalmet", 0)));
            }
        }
    };
}
