/*
 * A BaseCalendarAdapter that fills a month grid from a list of CalendarDate cells. getView blanks
 * cells outside monthDate's month and shows future days as plain numbers. Today and past days get
 * a progress circle, a selected state and a click handler. The selection lives in selectedDate and
 * changes only through clicks and reset; each click ends with notifyDataSetChanged, so every cell
 * is redrawn against it.
 */
package com.solrerio;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chaps.connected.R;
import com.portfolio.platform.model.CalendarDate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A month of the dashboard's progress: each day up to today with a circle by its type (2 goal met,
 * 1 some progress, 0 none). A tapped day is selected and reported; the selected day tapped again is
 * unselected and reported as a plain click.
 */
public class MonthCalendarAdapter extends BaseCalendarAdapter {
    public int mode;
    /**
     * The selected day, or null when none; getView compares it with each cell by dateFormat text.
     */
    public Date selectedDate;
    public OnDateClickListener onDateClickListener;

    public MonthCalendarAdapter(Context context, ArrayList<CalendarDate> dates) {
        this.context = context;
        this.dates = dates;
        this.inflater = LayoutInflater.from(context);
        // The grid shows the current month until setDate is called.
        this.monthDate = new Date();
    }

    /** The tab that shows it (192 activity, 191 sleep). */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setDate(Date date) {
        // A null date falls back to now, so setDate never stores null.
        this.monthDate = date == null ? new Date() : date;
    }

    public void setOnDateClickListener(OnDateClickListener onDateClickListener) {
        this.onDateClickListener = onDateClickListener;
    }

    public void setCompletedColor(int color) {
        // These colour fields live in BaseCalendarAdapter and are read in generateCircleProgress
        // and getView. Set them before the grid draws, or call refresh afterwards.
        this.doneColor = color;
    }

    public void setIncompletedColor(int color) {
        this.pendingColor = color;
    }

    public void setTodayTextColor(int color) {
        this.todayTextColor = color;
    }

    public void setUpcomingTextColor(int color) {
        this.dayTextColor = color;
    }

    public void setPreviousTextColor(int color) {
        this.pastTextColor = color;
    }

    /** Empties the grid until the next dates come. */
    public void reset() {
        // Also clears the selection, so no day stays highlighted when new dates arrive.
        this.dates = null;
        this.selectedDate = null;
        notifyDataSetChanged();
    }

    public void setDates(List<CalendarDate> dates) {
        // Copies the list, so later changes to the caller's list reach the grid only through
        // another setDates.
        this.dates = new ArrayList<>(dates);
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public Drawable generateCircleProgress(int type) {
        // Type 0 gets no circle, type 2 gets the done colour, and any other type, such as 1, gets
        // the pending colour.
        if (type == 0) {
            return null;
        }
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(type == 2 ? doneColor : pendingColor);
        return circle;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A holder is built only for a new view; a recycled view already carries one in its tag.
        if (view == null) {
            view = inflater.inflate(R.layout.countdown_calendar_view, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.tvDay = (TextView) view.findViewById(R.id.tv_day);
            holder.progressCircle = view.findViewById(R.id.v_progress_circle);
            view.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        final CalendarDate calendarDate = dates.get(position);
        Calendar cell = Calendar.getInstance();
        cell.setTime(calendarDate.getDate());
        Calendar month = Calendar.getInstance();
        month.setTime(monthDate);
        // Background, click listener and selection are cleared first because a recycled view may
        // still carry the last day's; every return below relies on this.
        holder.progressCircle.setBackground(null);
        view.setOnClickListener(null);
        view.setSelected(false);
        // Both month and year must match monthDate. Cells from neighbouring months, or from the
        // same month of another year, are left blank and cannot be clicked.
        if (cell.get(Calendar.MONTH) != month.get(Calendar.MONTH) || cell.get(Calendar.YEAR) != month.get(Calendar.YEAR)) {
            holder.tvDay.setText("");
            return view;
        }
        holder.tvDay.setText(String.valueOf(cell.get(Calendar.DAY_OF_MONTH)));
        String day = dateFormat.format(calendarDate.getDate());
        String today = dateFormat.format(new Date());
        // The formatted strings are compared as text, so this works while dateFormat's text sorts
        // in date order. A later day shows only its number in dayTextColor, with no circle and no
        // click.
        if (day.compareTo(today) > 0) {
            holder.tvDay.setTextColor(dayTextColor);
            return view;
        }
        holder.tvDay.setTextColor(day.equals(today) ? todayTextColor : pastTextColor);
        holder.progressCircle.setBackground(generateCircleProgress(calendarDate.getType()));
        // Matching is on formatted text, so two times that format the same count as the same day.
        view.setSelected(selectedDate != null && dateFormat.format(selectedDate).equals(day));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, a tap does nothing, not even change the selection.
                if (onDateClickListener == null) {
                    return;
                }
                // Example: with the 5th selected, tapping the 5th leaves nothing selected, while
                // tapping the 9th moves the selection straight there.
                if (selectedDate != null && dateFormat.format(selectedDate).equals(dateFormat.format(calendarDate.getDate()))) {
                    selectedDate = null;
                    onDateClickListener.onClick();
                } else {
                    selectedDate = calendarDate.getDate();
                    onDateClickListener.onDateClick(calendarDate.getDate());
                }
                // Redraws every cell, so the previously selected one loses its state and the new
                // one gains it.
                notifyDataSetChanged();
            }
        });
        return view;
    }
}
