/*
 * Pages through a goal's days or weeks, one DailyGoalFragment per page, over a list of date keys
 * built from the goal's phases. initData fills dateKeys from the provider's GoalPhase list, using
 * initDailyDates or initWeeklyDates according to the goal's frequency. shiftDate and
 * loadPreviousPages then use positions in that list to move between pages and to stop at its
 * start. The goal arrives through newInstance or, when the fragment is recreated, is reloaded by
 * id from saved state in onCreateView before initData reads it.
 */
package com.solrerio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrerio.wearables.fsl.goaltracking.Frequency;
import com.solrerio.wearables.fsl.goaltracking.GoalPhase;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;
import com.evlaria.frameworks.common.log.MFLogger;
import com.portfolio.platform.fragment.LazyLoadingViewPagerFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GoalTrackingPagerFragment extends LazyLoadingViewPagerFragment {
    public static final String TAG2 = GoalTrackingPagerFragment.class.getSimpleName();

    /**
     * Each key appears at most once, and the keys of a single phase are stored oldest first.
     */
    public List<String> dateKeys = new ArrayList<>();

    public GoalTracking goalTracking;

    /**
     * Sets the fields directly rather than through arguments, so goalTracking is restored from the
     * saved id in onCreateView. This class does not save the listener, so setCallback sets it
     * again.
     */
    public static GoalTrackingPagerFragment newInstance(LazyLoadingViewPagerFragment.DateSelectionListener dateSelectionListener, GoalTracking goalTracking) {
        GoalTrackingPagerFragment goalTrackingPagerFragment = new GoalTrackingPagerFragment();
        goalTrackingPagerFragment.listener = dateSelectionListener;
        goalTrackingPagerFragment.goalTracking = goalTracking;
        return goalTrackingPagerFragment;
    }

    @Override // com.portfolio.platform.fragment.LazyLoadingViewPagerFragment
    public Fragment createFragment(Date date) {
        Fragment fragment = DailyGoalFragment.newInstance(date, this.goalTracking);
        // Page fragments are not retained, while this pager sets retainInstance to true in
        // onCreateView.
        fragment.setRetainInstance(false);
        return fragment;
    }

    @Override // com.portfolio.platform.fragment.LazyLoadingViewPagerFragment
    public Date getFirstPageDate() {
        // Assumes pages is non-empty and holds DailyGoalFragments, and an empty list throws
        // IndexOutOfBoundsException.
        return ((DailyGoalFragment) this.pages.get(0)).getPageDate();
    }

    @Override // com.portfolio.platform.fragment.LazyLoadingViewPagerFragment
    public Date getLastPageDate() {
        ArrayList<Fragment> arrayList = this.pages;
        return ((DailyGoalFragment) arrayList.get(arrayList.size() - 1)).getPageDate();
    }

    public final void initDailyDates(List<GoalPhase> list) {
        MFLogger.d(TAG2, "Inside " + TAG2 + ".initForDailyGoalTracking");
        for (GoalPhase goalPhase : list) {
            Calendar instance = Calendar.getInstance(Locale.US);
            instance.setTimeInMillis(goalPhase.getStartDate());
            DateUtils2.startOfDay(instance);
            // An end date of 0 marks an open phase, so the current time is used as its last day.
            long endDate = goalPhase.getEndDate() == 0 ? System.currentTimeMillis() : goalPhase.getEndDate();
            Calendar instance2 = Calendar.getInstance(Locale.US);
            instance2.setTimeInMillis(endDate);
            DateUtils2.startOfDay(instance2);
            // A start later than the end still yields one key, for the end day.
            if (instance.compareTo(instance2) > 0) {
                String dateKey = DateUtils2.formatDateKey(instance2.getTime());
                if (!this.dateKeys.contains(dateKey)) {
                    this.dateKeys.add(0, dateKey);
                }
            } else {
                // Walks backward from the end day to the start day and inserts each key at the
                // front, so start day 1 and end day 3 visit 3, 2, 1 and leave [1, 2, 3]. Keys
                // already present are skipped, so overlapping phases add no duplicates.
                while (instance.compareTo(instance2) <= 0) {
                    String dateKey = DateUtils2.formatDateKey(instance2.getTime());
                    if (!this.dateKeys.contains(dateKey)) {
                        this.dateKeys.add(0, dateKey);
                    }
                    instance2.add(Calendar.DAY_OF_YEAR, -1);
                }
            }
        }
    }

    public final void initWeeklyDates(List<GoalPhase> list) {
        MFLogger.d(TAG2, "Inside " + TAG2 + ".initForWeeklyGoalTracking");
        for (GoalPhase goalPhase : list) {
            Calendar calendar = Calendar.getInstance(Locale.US);
            calendar.setTimeInMillis(goalPhase.getStartDate());
            DateUtils2.startOfDay(calendar);
            // Snaps the start to the Sunday of its week; with Locale.US weeks begin on Sunday, so
            // this is the Sunday on or before the start.
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            long endDate = goalPhase.getEndDate() == 0 ? System.currentTimeMillis() : goalPhase.getEndDate();
            Calendar calendar2 = Calendar.getInstance(Locale.US);
            calendar2.setTimeInMillis(endDate);
            DateUtils2.startOfDay(calendar2);
            // The do-while adds at least the end week's key, even when the start is later than the
            // end. Each pass snaps to Sunday, adds that week's key at the front and steps back
            // seven days, until it passes the start Sunday.
            do {
                calendar2.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                String dateKey = DateUtils2.formatDateKey(calendar2.getTime());
                if (!this.dateKeys.contains(dateKey)) {
                    this.dateKeys.add(0, dateKey);
                }
                calendar2.add(Calendar.DAY_OF_YEAR, -7);
            } while (calendar.compareTo(calendar2) <= 0);
        }
        MFLogger.d(TAG2, "Inside " + TAG2 + ".initForWeeklyGoalTracking - DONE=" + Arrays.toString(this.dateKeys.toArray()));
    }

    @Override // com.portfolio.platform.fragment.LazyLoadingViewPagerFragment
    public boolean loadPreviousPages() {
        // Index 0 holds the first key stored, so there is nothing earlier to load.
        if (this.dateKeys.indexOf(DateUtils2.formatDateKey(getFirstPageDate())) == 0) {
            return false;
        }
        return super.loadPreviousPages();
    }

    @Override // com.portfolio.platform.fragment.LazyLoadingViewPagerFragment
    public void recordLoadTime(long j, int i) {
    }

    @Override // android.support.v4.app.Fragment
    public void onSaveInstanceState(Bundle bundle) {
        GoalTracking goalTracking = this.goalTracking;
        if (goalTracking != null) {
            // The saved id lets onCreateView fetch the goal again from the provider after
            // recreation.
            bundle.putLong("goalId", goalTracking.getId());
        }
        super.onSaveInstanceState(bundle);
    }

    public void setCallback(LazyLoadingViewPagerFragment.DateSelectionListener dateSelectionListener) {
        this.listener = dateSelectionListener;
    }

    @Override // com.portfolio.platform.fragment.LazyLoadingViewPagerFragment
    public Date shiftDate(Date date, int i) {
        Calendar calendar = Calendar.getInstance(Locale.US);
        calendar.setTime(date);
        // Weekly keys are Sundays, so the date is snapped the same way before the lookup.
        if (this.goalTracking.getFrequency() == Frequency.WEEKLY) {
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        }
        // A key at index 4 with i = -1 gives index 3. A date whose key is missing gives indexOf
        // -1, so a shift of +1 lands on index 0.
        int indexOf = this.dateKeys.indexOf(DateUtils2.formatDateKey(calendar.getTime())) + i;
        // Returns null past either end of the list.
        if (indexOf < 0 || indexOf >= this.dateKeys.size()) {
            return null;
        }
        return DateUtils2.parseDateKey(this.dateKeys.get(indexOf));
    }

    @Override // com.portfolio.platform.fragment.LazyLoadingViewPagerFragment
    public void onPageChanged(int previousPosition, int position) {
        super.onPageChanged(previousPosition, position);
        if (this.dateKeys.size() != 0) {
            try {
                if (this.listener != null) {
                    DailyGoalFragment dailyGoalFragment = (DailyGoalFragment) this.pages.get(position);
                    String dateKey = DateUtils2.formatDateKey(dailyGoalFragment.getPageDate());
                    int indexOf = this.dateKeys.indexOf(dateKey);
                    Log.d(TAG2, "--------- currentDate=" + dateKey);
                    Bundle bundle = new Bundle();
                    // pageIndex is the key's position in dateKeys, or -1 if the key is absent, not
                    // the pager position.
                    bundle.putInt("pageIndex", indexOf);
                    this.listener.onDateChanged(dailyGoalFragment.getPageDate(), bundle);
                }
            } catch (Exception e) {
                MFLogger.d(TAG2, e.toString());
            }
        }
    }

    /**
     * Synchronized and cleared first, so each call rebuilds the list rather than appending to it.
     * A frequency other than DAILY or WEEKLY leaves the list empty.
     */
    public final synchronized void initData() {
        this.dateKeys.clear();
        List<GoalPhase> goalPhases = AppComponent.getInstance().getGoalTrackingProvider().getGoalPhases(this.goalTracking.getId());
        Frequency frequency = this.goalTracking.getFrequency();
        if (frequency == Frequency.DAILY) {
            initDailyDates(goalPhases);
        } else if (frequency == Frequency.WEEKLY) {
            initWeeklyDates(goalPhases);
        }
        MFLogger.d(TAG2, "Inside " + TAG2 + ".initData - dates=" + Arrays.toString(this.dateKeys.toArray()));
    }

    public synchronized void refreshData() {
        // Order matters: keys first, then the pages built from them, then the pager.
        initData();
        initPages();
        setupViewPager(true);
    }

    @Override // com.portfolio.platform.fragment.LazyLoadingViewPagerFragment, android.support.v4.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Reloads only when there is saved state and no goal yet, and a missing id reads as -1.
        if (!(bundle == null || this.goalTracking != null)) {
            this.goalTracking = AppComponent.getInstance().getGoalTrackingProvider().getGoalTracking(bundle.getLong("goalId", -1));
        }
        // Keys are rebuilt on every view creation, including for a retained instance.
        initData();
        setRetainInstance(true);
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }
}
