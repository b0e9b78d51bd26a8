/*
 * Builds the countdown's month page. newInstance keeps the countdown in a field and copies its two
 * times into the arguments. onCreateView finds the views and calls initViews, and showMonth
 * changes selectedDate and rebuilds the grid. initViews lays out 42 day cells and gives each a
 * type by comparing its yyyyMMdd text with the created day, today and the end day. It then hands
 * the cells to CountdownCalendarAdapter, whose day presses write the pressed date below the grid.
 */
package com.portfolio.platform.fragment.countdown;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.chaps.connected.R;
import com.portfolio.platform.model.CalendarDate;
import com.solrerio.BaseCalendarAdapter;
import com.solrerio.CountdownCalendarAdapter;
import com.solrerio.DateUtils2;
import com.solrerio.wearables.fsl.countdown.CountDown;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Page 1 of the countdown screen: a month of the active countdown as a grid of weeks. Days before
 * it was made are plain (0), days since then up to today are done (2), the days left are
 * pending (1) and its end day is marked (3). A day pressed, up to today, is shown below the grid.
 */
public class MonthHistoryCountDownFragment extends Fragment {
    private static final String ARG_CREATED_AT = "created_at";
    private static final String ARG_ENDED_AT = "ended_at";
    /**
     * Set only by newInstance, so it is null in a fragment that the system recreates; createdAt
     * and endedAt then read the arguments instead.
     */
    public CountDown countDown;
    /**
     * Any day in the month to show; initViews starts from that month's first day, so the day
     * itself does not matter. The value outlives the view, so a rebuilt view shows the last month
     * chosen.
     */
    public Date selectedDate = new Date();
    public TextView tvMonth;
    public TextView tvSelectedDay;
    public GridView gvCalendar;

    public static MonthHistoryCountDownFragment newInstance(CountDown countDown) {
        MonthHistoryCountDownFragment fragment = new MonthHistoryCountDownFragment();
        fragment.countDown = countDown;
        if (countDown != null) {
            Bundle args = new Bundle();
            args.putLong(ARG_CREATED_AT, countDown.getCreatedAt());
            args.putLong(ARG_ENDED_AT, countDown.getEndedAt());
            fragment.setArguments(args);
        }
        return fragment;
    }

    /**
     * Needs either the field or the arguments written by newInstance.
     */
    private long createdAt() {
        return countDown != null ? countDown.getCreatedAt() : getArguments().getLong(ARG_CREATED_AT);
    }

    private long endedAt() {
        return countDown != null ? countDown.getEndedAt() : getArguments().getLong(ARG_ENDED_AT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_month_history_count_down, container, false);
        tvMonth = (TextView) view.findViewById(R.id.tv_month);
        tvSelectedDay = (TextView) view.findViewById(R.id.tv_selected_day);
        gvCalendar = (GridView) view.findViewById(R.id.gv_calendar);
        initViews();
        return view;
    }

    /** Fills the grid with the selected month's weeks. */
    public void initViews() {
        // showMonth may run before onCreateView has found the views; the grid is then filled when
        // onCreateView calls this method.
        if (gvCalendar == null) {
            return;
        }
        // Starts at the day that DateUtils2.getStartOfWeek gives for the month's first day, so the
        // first row can hold days of the month before.
        Calendar day = Calendar.getInstance();
        day.setTime(DateUtils2.getStartOfWeek(DateUtils2.getStartOfMonth(selectedDate)));
        // Fixed-width yyyyMMdd text sorts in the same order as the days it names, so compareTo
        // orders days. Equal strings mean the same calendar day whatever the hour.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        String created = format.format(new Date(createdAt()));
        String today = format.format(new Date());
        String end = format.format(new Date(endedAt()));
        ArrayList<CalendarDate> dates = new ArrayList<>();
        // Six rows of seven days hold any month, even a 31-day month whose first day falls in the
        // last column: 1 + 28 + 2 days over six rows.
        for (int i = 0; i < 42; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
            String date = format.format(day.getTime());
            // The end day wins over every other test. For example, a day before the countdown was
            // made is 0; its creation day is 2 if that is today or earlier; a day after today but
            // before the end is 1; and a day after the end is 0.
            int type = date.equals(end) ? 3 : date.compareTo(created) < 0 ? 0 : date.compareTo(today) <= 0 ? 2 : date.compareTo(end) < 0 ? 1 : 0;
            dates.add(new CalendarDate(day.getTime(), type));
        }
        CountdownCalendarAdapter adapter = new CountdownCalendarAdapter(getActivity(), dates);
        adapter.monthDate = selectedDate;
        adapter.dayTouchListener = new BaseCalendarAdapter.DayTouchListener() {
            @Override
            public void onDayPressed(Date date) {
                // Shows the pressed date in the device's default date style.
                tvSelectedDay.setText(DateFormat.getDateInstance().format(date));
            }

            @Override
            public void onDayReleased() {
            }
        };
        gvCalendar.setAdapter(adapter);
        // The title uses the device's locale, while the cell keys above use Locale.US so that
        // their digits compare alike.
        tvMonth.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(selectedDate));
    }

    public Date getSelectedDate() {
        return selectedDate;
    }

    /**
     * Rebuilds the grid and the title for the month that holds date.
     */
    public void showMonth(Date date, boolean animate) {
        selectedDate = date;
        initViews();
    }

    /** "Jump to this month". */
    public void showPreviousMonth() {
        showMonth(new Date(), false);
    }

    /** "Jump to event": the month of the countdown's end. */
    public void showNextMonth() {
        // Shows the month that holds the end day, where initViews marks that day 3.
        showMonth(new Date(endedAt()), false);
    }
}
