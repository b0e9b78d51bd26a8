/*
 * Keeps the goal tab in step with the active goal. Each onResume reads that goal and rebuilds the
 * child pager only when the goal or its target changed. It then redraws the past goals and checks
 * whether the selected page reached the target and whether the goal's period has ended. The pager
 * reports page moves through onDateChanged, which stores the page date and repeats the reach
 * check, while the dashboard's menu arrives through eventDashBoardFragmentListener. goalTracking
 * and pagerFragment are set together, so a non-null goal always has a pager.
 */
package com.portfolio.platform.fragment.goal;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chaps.connected.R;
import com.evlaria.frameworks.buttonservice.model.LinkMode;
import com.evlaria.frameworks.buttonservice.model.Mapping;
import com.evlaria.frameworks.profile.MFProfile;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.SwitchToGoalTrackingNoteActivity;
import com.portfolio.platform.activity.goal.add.GoalAddActivity;
import com.portfolio.platform.fragment.LazyLoadingViewPagerFragment;
import com.portfolio.platform.ui.goal.GoalCelebrationActivity;
import com.portfolio.platform.ui.goal.detail.GoalDetailActivity;
import com.portfolio.platform.ui.goal.edit.GoalEditActivity;
import com.solrerio.ActivityFragment;
import com.solrerio.AppComponent;
import com.solrerio.AppPreferences;
import com.solrerio.BaseFragment;
import com.solrerio.DailyGoalFragment;
import com.solrerio.DateUtils2;
import com.solrerio.GoalTrackingPagerFragment;
import com.solrerio.wearables.fsl.goaltracking.Frequency;
import com.solrerio.wearables.fsl.goaltracking.GoalStatus;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;
import com.solrerio.wearables.fsl.goaltracking.PeriodType;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The dashboard's goal tab: the active goal's days (or weeks) in a pager (else a new goal), and the
 * past goals, each opening its detail. A page whose count reaches the target tells the dashboard ("action.goal.reached").
 */
public class DashboardGoalFragment extends BaseFragment implements LazyLoadingViewPagerFragment.DateSelectionListener {
    /**
     * Gates checkGoalFinished; setting it to false keeps the celebration from opening.
     */
    public boolean goalCelebrating = true;
    public boolean goalTrackingCelebrating = true;
    /**
     * The goal that the current pager was built for, compared with the active goal at each resume;
     * null when no goal is active.
     */
    public GoalTracking goalTracking;
    public GoalTrackingPagerFragment pagerFragment;
    /**
     * The date of the page in view, from pageOf or from the pager. It is null without a goal,
     * which turns checkGoalReached off.
     */
    private Date selectedDate;

    public static DashboardGoalFragment newInstance() {
        return new DashboardGoalFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard_goal, container, false);
        view.findViewById(R.id.btn_add_goal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addGoal();
            }
        });
        return view;
    }

    /** A new goal; a button in another link mode first asks to switch it to goal tracking. */
    private void addGoal() {
        String serial = PortfolioApp.getInstance().getActiveDeviceSerial();
        List<Mapping> mappings = AppComponent.getInstance().getMappingRepository().getMappings(serial);
        // Goes to the note only when the watch's buttons carry some link mode and none of them is
        // goal tracking. With no link modes at all, or with one already set to goal tracking, the
        // goal is added right away.
        if (!LinkMode.getLinkModesFromMappings(mappings).isEmpty() && !LinkMode.hasLinkModeInMappings(mappings, LinkMode.GOAL_TRACKING)) {
            startActivity(new Intent(getActivity(), SwitchToGoalTrackingNoteActivity.class).putExtra("serial_number", serial));
        } else {
            GoalAddActivity.start(getActivity(), MFProfile.getInstance().getCurrentUser().getUserId(), serial, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        GoalTracking active = AppComponent.getInstance().getGoalTrackingProvider().getActiveGoalTracking();
        ((TextView) getView().findViewById(R.id.tv_goal_name)).setText(active == null ? "" : active.getName());
        getView().findViewById(R.id.btn_add_goal).setVisibility(active == null ? View.VISIBLE : View.GONE);
        // A new goal, or a new target for this one (its edit), gets a new pager.
        boolean changed = active == null ? goalTracking != null
                : goalTracking == null || active.getId() != goalTracking.getId() || active.getTarget() != goalTracking.getTarget();
        // For example, the same goal with its target raised from 5 to 8 counts as changed, and its
        // old pager is dropped. A resume with the same id and the same target keeps both the pager
        // and the page in view.
        if (changed) {
            goalTracking = active;
            selectedDate = null;
            pagerFragment = null;
            if (active == null) {
                // Reached only when a goal was active before, so there is an old pager to remove.
                getChildFragmentManager().beginTransaction().remove(getChildFragmentManager().findFragmentById(R.id.fl_goal_pager)).commitNow();
            } else {
                pagerFragment = GoalTrackingPagerFragment.newInstance(this, active);
                // commitNow applies the change at once, rather than on a later pass, before pageOf
                // uses the pager.
                getChildFragmentManager().beginTransaction().replace(R.id.fl_goal_pager, pagerFragment).commitNow();
                selectedDate = pageOf(new Date());
            }
        }
        // Runs on every resume, changed or not, so the list follows any status change since the
        // last resume.
        showPastGoals();
        checkGoalReached();
        // Runs last because it can open GoalCelebrationActivity.
        checkGoalFinished();
    }

    /**
     * A goal whose period is over celebrates once (GoalCelebrationActivity: end it, or keep going);
     * an edit of the goal lets it celebrate again (GoalTrackingPresenter.allowToShowGoalCelebrationIfNeeded).
     */
    private void checkGoalFinished() {
        if (goalTracking == null || !goalCelebrating || goalTracking.getPeriodType() == PeriodType.UNKNOWN || goalTracking.getPeriodValue() <= 0
                || AppPreferences.getInstance().getBoolean("goalcelebrationdidshowcompleted", false)) {
            return;
        }
        // The period ends at the creation time plus periodValue units. For example, WEEK with a
        // value of 2 ends two weeks after creation, and any type other than DAY or WEEK counts
        // months.
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(goalTracking.getCreatedAt());
        int unit = goalTracking.getPeriodType() == PeriodType.DAY ? Calendar.DAY_OF_MONTH
                : goalTracking.getPeriodType() == PeriodType.WEEK ? Calendar.WEEK_OF_YEAR : Calendar.MONTH;
        end.add(unit, goalTracking.getPeriodValue());
        if (end.getTimeInMillis() <= System.currentTimeMillis()) {
            // The flag is written before the screen opens, so the resume that follows its return
            // does not open it again. It is one app-wide flag, not one per goal.
            AppPreferences.getInstance().setBoolean("goalcelebrationdidshowcompleted", true);
            startActivity(new Intent(getActivity(), GoalCelebrationActivity.class));
        }
    }

    private void showPastGoals() {
        LinearLayout list = getView().findViewById(R.id.ll_past_goals);
        list.removeAllViews();
        for (final GoalTracking goal : AppComponent.getInstance().getGoalTrackingProvider().getAllGoalTrackings()) {
            if (goal.getStatus() != GoalStatus.ACTIVE) {
                TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_past_goal, list, false);
                row.setText(goal.getName());
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GoalDetailActivity.start(getActivity(), goal.getId());
                    }
                });
                list.addView(row);
            }
        }
    }

    /** The day of the date, or the Sunday of its week for a weekly goal. */
    private Date pageOf(Date date) {
        // An offset of 0 asks the pager for the page that holds the date; a null answer keeps the
        // date as it is.
        Date page = pagerFragment.shiftDate(date, 0);
        return page == null ? date : page;
    }

    @Override
    public void onDateChanged(Date date, Bundle data) {
        selectedDate = date;
        checkGoalReached();
    }

    private void checkGoalReached() {
        if (goalTracking == null || selectedDate == null) {
            return;
        }
        int count = DailyGoalFragment.getTrackedCount(goalTracking, selectedDate);
        // A target of 0 or less is never reported, even though any count would reach it.
        if (goalTracking.getTarget() > 0 && count >= goalTracking.getTarget()) {
            ActivityFragment.sendGoalReached(193, getSelectedDateString(), count, goalTracking.getTarget(), 1000);
        }
    }

    /** The dashboard's menu: 6 day, 9 week, 8 month and 5 top go back to the current page; 0 and 1 edit the goal. */
    @Override
    public void eventDashBoardFragmentListener(int type) {
        // Without a goal there is no pager, so every menu item is ignored.
        if (goalTracking == null) {
            return;
        }
        switch (type) {
            case 0:
            case 1:
                GoalEditActivity.start(getActivity(), goalTracking.getId());
                break;
            case 5:
            case 6:
            case 8:
            case 9:
                // Moving the pager's base to now and refreshing brings it back to the current
                // page. onDateChanged then records that page and runs the reach check again.
                pagerFragment.baseDate = new Date();
                pagerFragment.refreshData();
                onDateChanged(pageOf(new Date()), new Bundle());
                break;
            default:
                break;
        }
    }

    /** Which view shows (the dashboard's right menu: 0 and 1 day, 2 week, 3 month, 4 and 5 top). */
    public int getMenuType() {
        // Always the day view, whatever page is shown.
        return 0;
    }

    public Date getSelectedDate() {
        return selectedDate;
    }

    public String getSelectedDateString() {
        // Empty when no page is selected, as before the first goal.
        return selectedDate == null ? "" : DateUtils2.formatDateKey(selectedDate);
    }

    public Frequency getFrequency() {
        // With no goal, the tab behaves as daily.
        return goalTracking == null ? Frequency.DAILY : goalTracking.getFrequency();
    }

    public void setGoalCelebrating(boolean goalCelebrating) {
        this.goalCelebrating = goalCelebrating;
    }

    public void setGoalTrackingCelebrating(boolean goalTrackingCelebrating) {
        this.goalTrackingCelebrating = goalTrackingCelebrating;
    }
}
