package com.solrerio;

import com.solrerio.wearables.fsl.goaltracking.GoalTracking;
import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateHelper {
    public interface DateListener {
        /** text is the date as yyyy-MM-dd, the way the user's birthday is kept. */
        void onDatePicked(Date date, String text);
    }

    /** Whole years from the date to today; 0 without a date. */
    public static int getAge(Date birthDate) {
        if (birthDate == null) {
            return 0;
        }
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthDate);
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (today.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || today.get(Calendar.MONTH) == birth.get(Calendar.MONTH) && today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return age;
    }

    /** Asks for a date, starting at initial (today without one). */
    public static void pickDate(Context context, Date initial, final DateListener listener) {
        Calendar calendar = Calendar.getInstance();
        if (initial != null) {
            calendar.setTime(initial);
        }
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int year, int month, int day) {
                Calendar chosen = Calendar.getInstance();
                chosen.clear();
                chosen.set(year, month, day);
                listener.onDatePicked(chosen.getTime(), new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(chosen.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /** The date of a yyyy-MM-dd text; null for an empty or malformed one. */
    public static Date parse(String text) {
        try {
            return text == null ? null : new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(text);
        } catch (java.text.ParseException e) {
            return null;
        }
    }

    /** The day on which the goal started. */
    public static Date getStartDate(GoalTracking goalTracking) {
        return new Date(goalTracking.getCreatedAt());
    }
}
