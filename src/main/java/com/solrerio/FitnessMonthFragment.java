/*
 * Shows a month of daily step progress in a calendar grid and reports month statistics to other
 * screens through local broadcasts. A background MonthLoadTask walks a six-week grid, merges
 * FitnessHelper sample days into per-cell progress levels, and stores average steps, best streak
 * and goal percentage in this fragment's fields. onPostExecute gives the cells to the adapter and,
 * unless told to skip, broadcasts the selected date together with those statistics. Receivers
 * registered in onAttach and removed in onDetach reload the month after a successful sync or when
 * downloaded samples cover the selected date. loadData needs the adapter that onCreateView
 * creates, so no load can start before the view exists.
 */
package com.solrerio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chaps.connected.R;
import com.solrerio.wearables.fsl.fitness.SampleDay;
import com.evlaria.frameworks.buttonservice.enums.SyncState;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.enums.LastUpdatedType;
import com.portfolio.platform.helper.FitnessHelper;
import com.portfolio.platform.model.CalendarDate;
import com.portfolio.platform.view.GeneralCalendarView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FitnessMonthFragment extends Fragment {
    public GeneralCalendarView calendarView;
    public MonthCalendarAdapter calendarAdapter;
    /**
     * Debounce timer for date taps; each tap replaces it, and the tap handler in onCreateView
     * reads it through the loading flag.
     */
    public CountDownTimer countDownTimer;
    /**
     * Assigned only when onCreateView reuses rootView; tasks started by loadData are not stored
     * here, so cancelLoadTask reaches only that one task.
     */
    public MonthLoadTask loadTask;
    // true while a delayed date click is pending
    public boolean loading = false;
    /**
     * Any day of the month selects that month; it is set by newInstance and restored from the
     * "date" argument in onCreate.
     */
    public Date selectedDate;
    /**
     * Kept after the first inflation so that a retained instance hands back the same view tree on
     * later onCreateView calls.
     */
    public View rootView;
    /**
     * These three statistics are written by buildCalendarDates on the background thread and read
     * by broadcastDateChange once onPostExecute runs.
     */
    public float goalPercent = 0.0f;
    public int averageSteps = 0;
    public int bestStreak = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Sync-state and sample-download broadcasts both drive reloads; they are removed again in
        // onDetach.
        LocalBroadcastManager.getInstance(context).registerReceiver(syncReceiver, new IntentFilter("action.sync.state"));
        LocalBroadcastManager.getInstance(context).registerReceiver(sampleDayReceiver, new IntentFilter("action.download.sampleday.success"));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // LocalBroadcastManager.getInstance works from the application context, so unregistering
        // through the app reaches the same manager that onAttach registered with.
        LocalBroadcastManager.getInstance(PortfolioApp.getInstance()).unregisterReceiver(syncReceiver);
        LocalBroadcastManager.getInstance(PortfolioApp.getInstance()).unregisterReceiver(sampleDayReceiver);
    }

    /**
     * The Handler binds to the calling thread's looper, so this must be called on a thread that
     * has one; after 100 ms it runs a non-animated load that still broadcasts.
     */
    public void refreshDelayed(boolean animate) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                FitnessMonthFragment.this.loadData(false, false);
            }
        }, 100);
    }

    public int getAverageSteps() {
        return this.averageSteps;
    }

    public int getBestStreak() {
        return this.bestStreak;
    }

    public Date getDate() {
        return this.selectedDate;
    }

    public float getGoalPercent() {
        return this.goalPercent;
    }

    /**
     * Does nothing unless the month has a pending update; when the dashboard pager is not on index
     * 3 the reload uses animate, which makes onPostExecute broadcast with the clean flag set.
     */
    public void refreshMonthData() {
        if (FitnessHelper.getInstance().hasPendingUpdate(LastUpdatedType.ACTIVITY_MONTH)) {
            if (AppPreferences.getInstance().getInt("dashboardVerticalViewpagerIndex", 0) != 3) {
                loadData(true, false);
                return;
            }
            loadData(false, false);
        }
    }

    public final synchronized void cancelLoadTask() {
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Retained-instance path: the view already exists, so the adapter is reset and reloaded
        // with skipUpdate true, which means no date-change broadcast follows.
        if (this.rootView != null) {
            this.calendarAdapter.reset();
            this.loadTask = new MonthLoadTask(false, true);
            this.loadTask.execute(new Date[]{this.selectedDate});
            return this.rootView;
        }
        this.rootView = layoutInflater.inflate(R.layout.fragment_fitness_month, viewGroup, false);
        this.calendarView = (GeneralCalendarView) this.rootView.findViewById(R.id.v_calendar);
        this.calendarAdapter = new MonthCalendarAdapter(PortfolioApp.getInstance(), null);
        this.calendarAdapter.setMode(192);
        this.calendarAdapter.setDate(this.selectedDate);
        // Taps are debounced: onDateClick waits 500 ms before broadcasting the tapped date in
        // non-general mode, and a later tap restarts the wait, so only the last date in a burst is
        // sent.
        this.calendarAdapter.setOnDateClickListener(new BaseCalendarAdapter.OnDateClickListener() {
            @Override
            public void onClick() {
                // A pending tap timer is cancelled here and its date is dropped; with no timer
                // pending, the selected date is broadcast in general mode.
                if (FitnessMonthFragment.this.loading) {
                    FitnessMonthFragment.this.countDownTimer.cancel();
                    FitnessMonthFragment.this.loading = false;
                } else {
                    FitnessMonthFragment.this.updateDate(FitnessMonthFragment.this.selectedDate, true, 0);
                }
            }

            @Override
            public void onDateClick(final Date date) {
                if (FitnessMonthFragment.this.countDownTimer != null) {
                    FitnessMonthFragment.this.countDownTimer.cancel();
                }
                FitnessMonthFragment.this.countDownTimer = new CountDownTimer(500, 500) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        FitnessMonthFragment.this.updateDate(date, false, 0);
                        FitnessMonthFragment.this.loading = false;
                    }
                };
                FitnessMonthFragment.this.countDownTimer.start();
                FitnessMonthFragment.this.loading = true;
            }
        });
        this.calendarView.setAdapter(this.calendarAdapter);
        this.calendarAdapter.setCompletedColor(PortfolioApp.getInstance().getResources().getColor(R.color.Calendar_Progress_Activity_Completed));
        this.calendarAdapter.setIncompletedColor(PortfolioApp.getInstance().getResources().getColor(R.color.Calendar_Progress_Activity_Incompleted));
        this.calendarAdapter.setTodayTextColor(PortfolioApp.getInstance().getResources().getColor(R.color.Calendar_Text_Activity_Today));
        this.calendarAdapter.setUpcomingTextColor(PortfolioApp.getInstance().getResources().getColor(R.color.Calendar_Text_Activity_Upcoming));
        this.calendarAdapter.setPreviousTextColor(PortfolioApp.getInstance().getResources().getColor(R.color.Calendar_Text_Activity_Previous));
        // First load passes skipUpdate true, so the grid fills without sending a date-change
        // broadcast.
        loadData(false, true);
        // Keeping the instance across configuration changes lets rootView and the adapter survive,
        // which is what the early branch of onCreateView depends on.
        setRetainInstance(true);
        return this.rootView;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            // Replaces the value set by newInstance with the argument copy, which is the only copy
            // left when the system recreates the fragment.
            this.selectedDate = (Date) getArguments().getSerializable("date");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelLoadTask();
    }

    /**
     * Requires calendarAdapter, so it can only run after onCreateView; each call starts a new task
     * that is not kept in loadTask.
     */
    public final void loadData(boolean animate, boolean skipUpdate) {
        this.calendarAdapter.setDate(this.selectedDate);
        new MonthLoadTask(animate, skipUpdate).execute(new Date[]{this.selectedDate});
    }

    public static FitnessMonthFragment newInstance(Date date, Context context) {
        FitnessMonthFragment fitnessMonthFragment = new FitnessMonthFragment();
        fitnessMonthFragment.selectedDate = date;
        Bundle bundle = new Bundle();
        bundle.putSerializable("date", date);
        fitnessMonthFragment.setArguments(bundle);
        return fitnessMonthFragment;
    }

    public void updateDate(Date date, boolean generalMode, int delta) {
        broadcastDateChange(date, generalMode, delta, false, false, false);
    }

    /**
     * The "month" extra is Calendar's 0-based month, for example 0 for January; the three month
     * statistics are attached only when forceFromDatabase is true, which is how onPostExecute
     * delivers them.
     */
    public void broadcastDateChange(Date date, boolean generalMode, int delta, boolean forceFromDatabase, boolean clean, boolean playAnimation) {
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        Intent intent = new Intent();
        intent.setAction("action.change.mode.graph.activity");
        intent.putExtra("is_general_mode", generalMode);
        intent.putExtra("flag_view_type", 1997);
        intent.putExtra("day", instance.get(Calendar.DAY_OF_MONTH));
        intent.putExtra("month", instance.get(Calendar.MONTH));
        intent.putExtra("year", instance.get(Calendar.YEAR));
        intent.putExtra("delta", delta);
        intent.putExtra("forcegettingfromdatabase", forceFromDatabase);
        intent.putExtra("playTextViewAnimation", playAnimation);
        intent.putExtra("flag_clean", clean);
        if (forceFromDatabase) {
            intent.putExtra("monthpercentgoalmet", getGoalPercent());
            intent.putExtra("monthbeststreak", getBestStreak());
            intent.putExtra("monthaveragesteps", getAverageSteps());
        }
        LocalBroadcastManager.getInstance(PortfolioApp.getInstance().getApplicationContext()).sendBroadcast(intent);
    }

    public class MonthLoadTask extends AsyncTask<Date, Void, List<CalendarDate>> {
        public boolean animate = false;
        public boolean skipUpdate = false;

        public MonthLoadTask(boolean animate, boolean skipUpdate) {
            this.animate = animate;
            this.skipUpdate = skipUpdate;
        }

        @Override
        public List<CalendarDate> doInBackground(Date... dateArr) {
            // An empty argument array yields an empty grid, and the statistic fields keep their
            // old values.
            if (dateArr.length <= 0) {
                return new ArrayList<>();
            }
            return buildCalendarDates(dateArr[0]);
        }

        public final ArrayList<CalendarDate> buildCalendarDates(Date date) {
            ArrayList<CalendarDate> arrayList = new ArrayList<>();
            // Starts at the current time and becomes the month's last day only when that day is
            // not after now, so the current month ends today and past months end on their last
            // day.
            Calendar endCalendar = Calendar.getInstance();
            Calendar cursor = Calendar.getInstance();
            cursor.setTime(DateUtils2.getStartOfDay(date));
            cursor.set(Calendar.DAY_OF_MONTH, 1);
            Calendar monthStart = (Calendar) cursor.clone();
            Calendar monthEnd = (Calendar) cursor.clone();
            // Adds one day less than the month length to day 1; for example, a 29-day month gives
            // day 1 plus 28 days, which is day 29.
            monthEnd.add(Calendar.DAY_OF_MONTH, monthEnd.getActualMaximum(Calendar.DAY_OF_MONTH) - 1);
            if (!DateUtils2.isAfter(monthEnd.getTime(), endCalendar.getTime())) {
                endCalendar = monthEnd;
            }
            int month = cursor.get(Calendar.MONTH);
            int year = cursor.get(Calendar.YEAR);
            Date startDate = PortfolioApp.getInstance().getStartDate();
            // The goal-percentage window runs from the later of month start and app start date to
            // the earlier of the range end and today's start; dayCount is measured between those
            // two instants.
            long max = Math.max(monthStart.getTimeInMillis(), startDate.getTime());
            long min = Math.min(endCalendar.getTimeInMillis(), DateUtils2.getStartOfDay(new Date()).getTime());
            int currentStreak = 0;
            int dayCount = DateUtils2.daysBetween(0, max, min);
            // step back to the day before the first cell of the six-week grid
            cursor.add(Calendar.DAY_OF_MONTH, -cursor.get(Calendar.DAY_OF_WEEK));
            // Moved one day forward only after min was computed, so it widens the sample query
            // without changing dayCount.
            endCalendar.add(Calendar.DAY_OF_YEAR, 1);
            // sampleIndex only moves forward, so the merge below expects these samples in
            // ascending date order to match the grid walk.
            List<SampleDay> sampleDays = FitnessHelper.getInstance().getSampleDays(monthStart, endCalendar);
            int sampleIndex = 0;
            int activeDays = 0;
            int totalSteps = 0;
            int longestStreak = 0;
            int goalMetDays = 0;
            // 42 cells cover six weeks; day 1 falls at most six cells in and a month has at most
            // 31 days, so at least the last five cells lie outside the month and flush any running
            // streak into longestStreak.
            for (int cell = 0; cell < 42; cell++) {
                cursor.add(Calendar.DAY_OF_MONTH, 1);
                int cellDay = cursor.get(Calendar.DAY_OF_MONTH);
                int cellMonth = cursor.get(Calendar.MONTH);
                int cellYear = cursor.get(Calendar.YEAR);
                int progress;
                // Only cells of the selected month read samples; leading and trailing cells from
                // neighbouring months get progress 0 and end the current streak.
                if (cellYear == year && cellMonth == month) {
                    if (sampleDays != null && sampleDays.size() != 0 && sampleIndex < sampleDays.size()) {
                        SampleDay sampleDay = sampleDays.get(sampleIndex);
                        // SampleDay months are 1-based, Calendar months 0-based
                        if (sampleDay.getDay() == cellDay && sampleDay.getMonth() == cellMonth + 1 && sampleDay.getYear() == cellYear) {
                            double steps = 0.0d;
                            // Adds up every consecutive sample for the same date; for example,
                            // samples of 1200, 3000 and 800 steps on the 5th give 5000 and move
                            // the index past all three.
                            do {
                                steps += sampleDay.getSteps();
                                sampleIndex++;
                                if (sampleIndex >= sampleDays.size()) {
                                    break;
                                }
                                sampleDay = sampleDays.get(sampleIndex);
                            } while (sampleDay.getDay() == cellDay && sampleDay.getMonth() == cellMonth + 1 && sampleDay.getYear() == cellYear);
                            double goal = FitnessHelper.getInstance().getStepGoal(cursor.getTime());
                            // Days before the app start date show 0 and leave the streak and
                            // totals untouched, although their samples are still consumed.
                            if (!startDate.after(DateUtils2.getStartOfDay(cursor.getTime()))) {
                                // Progress levels: 2 when the goal is met, 1 for some steps below
                                // the goal, 0 for none; with a goal of 10000, 5000 steps give 1.
                                if (steps >= goal) {
                                    currentStreak++;
                                    goalMetDays++;
                                    progress = 2;
                                } else {
                                    progress = steps > 0.0d ? 1 : 0;
                                    if (currentStreak > longestStreak) {
                                        longestStreak = currentStreak;
                                    }
                                    currentStreak = 0;
                                }
                                totalSteps = (int) (totalSteps + steps);
                                if (steps > 0.0d) {
                                    activeDays++;
                                }
                            } else {
                                progress = 0;
                            }
                        } else {
                            // A month day with no matching sample counts as a missed day and
                            // breaks the streak.
                            if (currentStreak > longestStreak) {
                                longestStreak = currentStreak;
                            }
                            progress = 0;
                            currentStreak = 0;
                        }
                    } else {
                        progress = 0;
                    }
                } else {
                    if (currentStreak > longestStreak) {
                        longestStreak = currentStreak;
                    }
                    progress = 0;
                    currentStreak = 0;
                }
                arrayList.add(new CalendarDate(cursor.getTime(), progress));
            }
            // Days with no steps are excluded from the average, and zero active days give an
            // average of 0; for example, 24000 steps over 3 active days give 8000.
            int dayDivisor = activeDays == 0 ? 1 : activeDays;
            FitnessMonthFragment.this.averageSteps = totalSteps / dayDivisor;
            FitnessMonthFragment.this.bestStreak = longestStreak;
            // Rounded percentage of window days that met the goal; for example, 7 of 20 days gives
            // 35.
            FitnessMonthFragment.this.goalPercent = (float) Math.round((float) goalMetDays / dayCount * 100.0f);
            return arrayList;
        }

        @Override
        public void onPostExecute(List<CalendarDate> list) {
            // updateCalendarView runs before the adapter gets the new cells; its animation path
            // fires 50 ms later, after setDates.
            if (FitnessHelper.getInstance().hasPendingUpdate(LastUpdatedType.ACTIVITY_MONTH)) {
                updateCalendarView();
            }
            FitnessMonthFragment.this.calendarAdapter.setDates(list);
            if (!this.skipUpdate) {
                if (this.animate) {
                    FitnessMonthFragment.this.broadcastDateChange(FitnessMonthFragment.this.selectedDate, true, 0, true, true, false);
                    return;
                }
                // Read again here; the timer path clears the pending flag only after 50 ms, so a
                // pending update still asks receivers to play their text animation.
                boolean pendingUpdate = FitnessHelper.getInstance().hasPendingUpdate(LastUpdatedType.ACTIVITY_MONTH);
                FitnessMonthFragment.this.broadcastDateChange(FitnessMonthFragment.this.selectedDate, true, 0, true, false, pendingUpdate);
            }
        }

        public final void updateCalendarView() {
            // On index 3 the progress animates and only then is the pending update cleared;
            // otherwise the adapter just refreshes and the update stays pending for the next
            // refreshMonthData.
            if (AppPreferences.getInstance().getInt("dashboardVerticalViewpagerIndex", 0) == 3) {
                new CountDownTimer(50, 50) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        FitnessMonthFragment.this.calendarView.animateProgress();
                        FitnessHelper.getInstance().clearPendingUpdate(LastUpdatedType.ACTIVITY_MONTH);
                    }
                }.start();
                return;
            }
            FitnessMonthFragment.this.calendarAdapter.refresh();
        }
    }

    public BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SyncState syncState = (SyncState) intent.getSerializableExtra("SYNC_STATUS");
            // Only a successful sync acts, and refreshMonthData still requires a pending month
            // update.
            switch (syncState) {
                case SYNCING_SUCCESS:
                    FitnessMonthFragment.this.refreshMonthData();
                    break;
                default:
                    break;
            }
        }
    };
    public BroadcastReceiver sampleDayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String stringExtra = intent.getStringExtra("activity_sample_raw_data_start_date");
            String stringExtra2 = intent.getStringExtra("activity_sample_raw_data_end_date");
            try {
                Date startDate = DateUtils2.parseDate(stringExtra);
                Date endDate = DateUtils2.getEndOfDay(DateUtils2.parseDate(stringExtra2));
                // Reloads only when the selected date lies within the downloaded range, counting
                // both ends, with the end stretched to the end of its day.
                if ((startDate.before(FitnessMonthFragment.this.selectedDate) || startDate.equals(FitnessMonthFragment.this.selectedDate)) && (endDate.after(FitnessMonthFragment.this.selectedDate) || endDate.equals(FitnessMonthFragment.this.selectedDate))) {
                    FitnessMonthFragment.this.loadData(false, false);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    };
}
