package com.solrerio;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.portfolio.platform.model.CalendarDate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A month grid of days: the month shown, the colours of its styles, and the listener that hears a
 * day pressed and released.
 */
public abstract class BaseCalendarAdapter extends BaseAdapter {
    public interface DayTouchListener {
        void onDayPressed(Date date);

        void onDayReleased();
    }

    public static class ViewHolder {
        public TextView tvDay;
        public View progressCircle;
    }

    public Context context;
    public ArrayList<CalendarDate> dates;
    public LayoutInflater inflater;
    public Date monthDate;
    /** Days as "yyyyMMdd", so that they compare as strings in calendar order. */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
    public int todayTextColor;
    public int dayTextColor;
    public int pastTextColor;
    public int clearColor;
    public int pendingColor;
    public int doneColor;
    public final List<View> circleViews = new ArrayList<>();
    public DayTouchListener dayTouchListener;

    public abstract Drawable generateCircleProgress(int type);

    @Override
    public int getCount() {
        return dates == null ? 0 : dates.size();
    }

    @Override
    public Object getItem(int position) {
        return dates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** Hears a day tapped (onDateClick), and the selected day tapped again (onClick). */
    public interface OnDateClickListener {
        void onClick();

        void onDateClick(Date date);
    }
}
