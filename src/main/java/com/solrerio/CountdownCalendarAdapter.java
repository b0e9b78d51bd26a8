/*
 * Adapts a list of calendar dates to grid cells, each made of a day label and a progress-circle
 * view, for the month of monthDate. getView styles each cell through setDayStyle by comparing its
 * date with today and by its type. For today or past dates of any type but 3 it attaches one touch
 * listener. That listener scales the circle, reports press and release to dayTouchListener and,
 * for type 0 dates, calls applyTouchFeedback. Context, dates, inflater, colours, dateFormat,
 * circleViews and the listener live in BaseCalendarAdapter and are shared across calls.
 */
package com.solrerio;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chaps.connected.R;
import com.evlaria.frameworks.common.log.MFLogger;
import com.portfolio.platform.model.CalendarDate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CountdownCalendarAdapter extends BaseCalendarAdapter {
    public static final String TAG = CountdownCalendarAdapter.class.getSimpleName();

    public CountdownCalendarAdapter(Context context, ArrayList<CalendarDate> arrListDate) {
        this.context = context;
        this.dates = arrListDate;
        // The string is the name of the layout inflater system service; the cast is needed because
        // getSystemService returns Object.
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        this.monthDate = Calendar.getInstance().getTime();
        // The text colours, clearColor and doneColor share one value while pendingColor differs.
        // This matters in generateCircleProgress, which picks the blend mode by comparing the
        // chosen colour with clearColor.
        this.todayTextColor = -12303292;
        this.dayTextColor = -12303292;
        this.pastTextColor = -12303292;
        this.clearColor = -12303292;
        this.pendingColor = -7829368;
        this.doneColor = -12303292;
    }

    @Override
    public Drawable generateCircleProgress(int type) {
        MFLogger.d(TAG, "generateCircleProgress");
        // mutate gives this drawable its own state, so the colour filter set below does not change
        // other drawables loaded from the same resource.
        Drawable circleProgress = ResourcesCompat.getDrawable(this.context.getResources(), R.drawable.ksclearico_3x, null).mutate();
        int color = 0;
        // Type 1 maps to pendingColor, type 2 to doneColor, and 0 or any other value to
        // clearColor.
        if (type == 0) {
            color = this.clearColor;
        } else if (type != 1) {
            if (type != 2) {
                color = this.clearColor;
            } else {
                color = this.doneColor;
            }
        } else {
            color = this.pendingColor;
        }
        // Equality is by colour value, not by type. With the constructor's colours doneColor
        // equals clearColor, so type 2 gets CLEAR just like type 0, and only type 1 is tinted with
        // SRC_ATOP.
        if (color == this.clearColor) {
            circleProgress.setColorFilter(color, PorterDuff.Mode.CLEAR);
        } else {
            circleProgress.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
        return circleProgress;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Recycled cells reuse their ViewHolder from the tag, so every branch below has to reset
        // whatever a previous date may have set on the views.
        if (view == null) {
            view = this.inflater.inflate(R.layout.countdown_calendar_view, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.tvDay = (TextView) view.findViewById(R.id.tv_day);
            viewHolder.progressCircle = view.findViewById(R.id.v_progress_circle);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // With no date list the cell is returned with no text, style or listeners applied.
        if (this.dates == null) {
            return view;
        }
        Date today = Calendar.getInstance().getTime();
        CalendarDate calendarDate = this.dates.get(i);
        // Type 0 marks an active date; only active dates get touch feedback, and they are left out
        // of circleViews.
        boolean isActive = calendarDate.getType() == 0;
        Date mDate = calendarDate.getDate();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(this.monthDate);
        int nMonth = calendar.get(Calendar.MONTH);
        calendar.setTime(mDate);
        // Only the month field is compared, so a date in the same month of another year counts as
        // in-month. Dates of other months fall to the blank branch.
        if (calendar.get(Calendar.MONTH) == nMonth) {
            viewHolder.tvDay.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
            String strDate = this.dateFormat.format(mDate);
            String curDate = this.dateFormat.format(today);
            setDayStyle(1, viewHolder);
            // The formatted strings are compared as text, which follows date order only if
            // dateFormat's pattern sorts lexically; a greater value means a future date.
            if (strDate.compareTo(curDate) > 0) {
                viewHolder.progressCircle.setTag(mDate);
                // Future cells drop any listeners a recycled view may still hold, so they cannot
                // be pressed.
                viewHolder.progressCircle.setOnClickListener(null);
                viewHolder.progressCircle.setOnTouchListener(null);
                viewHolder.tvDay.setOnTouchListener(null);
                // For future dates, type 3 shows the plain circle, type 2 the check mark, and
                // types 0 and 1 hide the circle. Other types keep style 1 from above.
                if (calendarDate.getType() != 3) {
                    switch (calendarDate.getType()) {
                        case 0:
                            setDayStyle(0, viewHolder);
                            break;
                        case 1:
                            setDayStyle(0, viewHolder);
                            break;
                        case 2:
                            setDayStyle(2, viewHolder);
                            break;
                    }
                } else {
                    setDayStyle(4, viewHolder);
                }
            } else {
                // Today gets orange text, but types 0 and 1 then reapply style 1. So only type 2
                // or types outside 0 to 3 keep the today colour.
                if (strDate.equals(curDate)) {
                    setDayStyle(3, viewHolder);
                } else {
                    setDayStyle(1, viewHolder);
                }
                viewHolder.progressCircle.setTag(mDate);
                if (calendarDate.getType() != 3) {
                    switch (calendarDate.getType()) {
                        case 0:
                            setDayStyle(1, viewHolder);
                            break;
                        case 1:
                            setDayStyle(1, viewHolder);
                            break;
                        case 2:
                            if (!strDate.equals(curDate)) {
                                setDayStyle(2, viewHolder);
                                break;
                            }
                            break;
                    }
                    boolean finalIsActive = isActive;
                    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent event) {
                            // Actions 1 and 3 are ACTION_UP and ACTION_CANCEL, and 0 is
                            // ACTION_DOWN. Other actions, such as moves, return false and are not
                            // consumed.
                            if (event.getAction() == 1 || event.getAction() == 3) {
                                viewHolder.progressCircle.setScaleX(0.6f);
                                viewHolder.progressCircle.setScaleY(0.6f);
                                CountdownCalendarAdapter.this.dayTouchListener.onDayReleased();
                                if (finalIsActive) {
                                    CountdownCalendarAdapter.this.applyTouchFeedback(viewHolder.progressCircle, event);
                                }
                            } else if (event.getAction() == 0) {
                                // A press scales the circle to 0.9, but for active dates
                                // applyTouchFeedback then sets 1.6, so those end at 1.6. Release
                                // sets 0.6, and for active dates it also clears the feedback
                                // background.
                                viewHolder.progressCircle.setScaleX(0.9f);
                                viewHolder.progressCircle.setScaleY(0.9f);
                                CountdownCalendarAdapter.this.dayTouchListener.onDayPressed((Date) viewHolder.progressCircle.getTag());
                                if (finalIsActive) {
                                    CountdownCalendarAdapter.this.applyTouchFeedback(viewHolder.progressCircle, event);
                                }
                            } else {
                                event.getAction();
                                return false;
                            }
                            return true;
                        }
                    };
                    // The same listener goes on the circle and on the day text, so touching either
                    // reports the date held in the circle's tag.
                    viewHolder.progressCircle.setOnTouchListener(onTouchListener);
                    viewHolder.tvDay.setOnTouchListener(onTouchListener);
                } else {
                    setDayStyle(4, viewHolder);
                }
            }
        } else {
            // Days from other months get a blank label, no circle and no touch listener.
            viewHolder.tvDay.setText("");
            setDayStyle(0, viewHolder);
            viewHolder.progressCircle.setOnTouchListener(null);
            viewHolder.tvDay.setOnTouchListener(null);
        }
        // Every call for a non-active date appends its circle view, recycled views included, so
        // the list can hold the same view more than once.
        if (!isActive) {
            this.circleViews.add(viewHolder.progressCircle);
        }
        // The cell itself is disabled; input reaches only the listeners set on its children.
        view.setEnabled(false);
        return view;
    }

    /**
     * Styles 0 and 1 both give grey text with the circle hidden. Style 2 shows the check mark at
     * 0.6 scale, 3 gives orange text, and 4 shows the calendar circle without changing its scale.
     * Any other value changes nothing.
     */
    public final void setDayStyle(int type, ViewHolder viewHolder) {
        switch (type) {
            case 0:
                viewHolder.tvDay.setTextColor(this.context.getResources().getColor(R.color.warmGrey));
                viewHolder.progressCircle.setVisibility(View.GONE);
                return;
            case 1:
                viewHolder.tvDay.setTextColor(this.context.getResources().getColor(R.color.warmGrey));
                viewHolder.progressCircle.setVisibility(View.GONE);
                return;
            case 2:
                viewHolder.tvDay.setTextColor(this.context.getResources().getColor(R.color.warmGrey));
                viewHolder.progressCircle.setVisibility(View.VISIBLE);
                viewHolder.progressCircle.setBackgroundResource(R.drawable.kscountdowncheck);
                viewHolder.progressCircle.setScaleX(0.6f);
                viewHolder.progressCircle.setScaleY(0.6f);
                return;
            case 3:
                viewHolder.tvDay.setTextColor(this.context.getResources().getColor(R.color.brightOrange));
                viewHolder.progressCircle.setVisibility(View.GONE);
                return;
            case 4:
                viewHolder.tvDay.setTextColor(this.context.getResources().getColor(R.color.warmGrey));
                viewHolder.progressCircle.setVisibility(View.VISIBLE);
                viewHolder.progressCircle.setBackgroundResource(R.drawable.kccalendarcircle);
                return;
            default:
                return;
        }
    }

    public void applyTouchFeedback(View view, MotionEvent event) {
        if (event.getAction() == 1 || event.getAction() == 3) {
            // Resource 0 removes the background, which ends the press highlight.
            view.setBackgroundResource(0);
        } else if (event.getAction() == 0) {
            view.setBackgroundResource(R.drawable.ksclearico_3x);
            view.setScaleX(1.6f);
            view.setScaleY(1.6f);
        }
    }
}
