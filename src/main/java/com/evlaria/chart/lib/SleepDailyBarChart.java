/*
 * Draws one night as a row of bars whose widths share the view's width in proportion to each bar's
 * minutes, placed left to right by calculateBounds. setData and onSizeChanged both place the bars
 * again once data and a size exist, so the two calls can come in either order. onDraw paints each
 * bar in its state colour and writes a start time under the first bar of each session and an end
 * time under its last. Touches go from dispatchTouchEvent through handleTouch to onTouchEvent, and
 * resetTouchState clears the highlight, the selection and any pending long press.
 */
package com.evlaria.chart.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solrerio.BarLayoutUtils;
import com.solrerio.SleepBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A night's sleep as bars, one for each stretch of a session in one state, left to right in time;
 * under each session its start and end times. Subclasses place the bars (calculateBounds); a long
 * press highlights the bar under the finger and its release goes to the bar touch listener.
 */
public class SleepDailyBarChart extends View {
    /**
     * Receives the index in the bar list of the bar on which a long press was let go.
     */
    public interface BarTouchListener {
        void onLongPressReleased(int index);
    }

    /** The bars and the minutes that the whole width stands for. */
    public static class ChartData {
        private final List<SleepBar> bars;
        private final float maxValue;

        /**
         * maxValue is the divisor in calculateBounds, so a bar with maxValue minutes would fill
         * the whole width.
         */
        public ChartData(List<SleepBar> bars, float maxValue) {
            this.bars = bars;
            this.maxValue = maxValue;
        }

        public List<SleepBar> getBars() {
            return bars;
        }

        public float getMaxValue() {
            return maxValue;
        }
    }

    public ChartData chartData;
    public int sessionCount;
    public float barsWidth;
    public int chartHeight;
    public int viewHeight;
    public RectF chartBounds = new RectF();
    public RectF viewport = new RectF();
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public List<RectF> drawnLabelBounds = new ArrayList<>();
    public BarTouchListener barTouchListener;
    public boolean isLongPressed;
    /**
     * highlightIndex is -1 when no bar is highlighted, and onDraw colours the bar at this index
     * only while isLongPressed is true.
     */
    public int highlightIndex = -1;
    public int selectedIndex = -1;
    public float touchX;
    /**
     * The handler runs on the main looper, so longPressRunnable sets its flag and redraws on the
     * UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            isLongPressed = true;
            invalidate();
        }
    };

    public SleepDailyBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(BarLayoutUtils.convertDpToPixel(12f));
        textPaint.setColor(Color.DKGRAY);
    }

    public void setBarTouchListener(BarTouchListener barTouchListener) {
        this.barTouchListener = barTouchListener;
    }

    /** Shows the bars of sessionCount sessions; the width stands for their minutes summed. */
    public void setData(List<SleepBar> bars, int sessionCount) {
        // Adds up every bar's minutes. The floor of 1 keeps an empty list or all-zero durations
        // from dividing by zero in calculateBounds.
        float total = 0;
        for (SleepBar bar : bars) {
            total += bar.getDuration();
        }
        chartData = new ChartData(bars, Math.max(1f, total));
        this.sessionCount = sessionCount;
        // Old indices point into the previous bar list, so a pending long press and any highlight
        // or selection are dropped.
        resetTouchState();
        // Before the first layout, barsWidth is still 0. In that case onSizeChanged places the
        // bars once the view has a size.
        if (getWidth() > 0) {
            calculateBounds(barsWidth, 0);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
        // Leaves two text heights below the bars for the time labels. For example, with h = 400
        // and a 36 px text size, the bars are 328 px tall.
        chartBounds.set(0, 0, w, h - 2 * textPaint.getTextSize());
        chartHeight = (int) chartBounds.height();
        barsWidth = chartBounds.width();
        if (chartData != null) {
            calculateBounds(barsWidth, 0);
        }
    }

    /** Places the bars flush from margin, each as wide as its share of the minutes. */
    public void calculateBounds(float width, float margin) {
        // With a 300 px width and bars of 60, 120 and 120 minutes (total 300), the edges fall at
        // 0, 60, 180 and 300. Each bar starts where the last one ended.
        float x = margin;
        for (SleepBar bar : chartData.getBars()) {
            float right = x + width * bar.getDuration() / chartData.getMaxValue();
            bar.setBarBounds(new RectF(x, 0, right, chartHeight));
            // The touch area reaches the full view height, so a touch on the labels under a bar
            // still counts as that bar.
            bar.setTouchBounds(new RectF(x, 0, right, viewHeight));
            x = right;
        }
    }

    public List<RectF> getBarBounds() {
        List<RectF> bounds = new ArrayList<>();
        if (chartData != null) {
            for (SleepBar bar : chartData.getBars()) {
                bounds.add(bar.getTouchBounds());
            }
        }
        return bounds;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The list is emptied on every frame, so it only ever holds bounds from the current draw.
        drawnLabelBounds.clear();
        if (chartData == null) {
            return;
        }
        List<SleepBar> bars = chartData.getBars();
        SimpleDateFormat time = new SimpleDateFormat("HH:mm", Locale.US);
        for (int i = 0; i < bars.size(); i++) {
            SleepBar bar = bars.get(i);
            // A highlighted bar under a long press takes the amber colour. Otherwise states 2 and
            // 1 get their own colours, and every other state gets the lightest one.
            barPaint.setColor(i == highlightIndex && isLongPressed ? Color.rgb(0xFF, 0xB3, 0x00)
                    : bar.getState() == 2 ? Color.rgb(0x1F, 0x2A, 0x5C) : bar.getState() == 1 ? Color.rgb(0x4A, 0x6F, 0xB5) : Color.rgb(0xA8, 0xC0, 0xE8));
            canvas.drawRect(bar.getBarBounds(), barPaint);
            // The label baseline sits half a text height below the two-line gap's first line, for
            // example 328 + 54 = 382.
            float labelY = chartHeight + textPaint.getTextSize() * 1.5f;
            // Marks the first bar of a session: index 0, or a session number that differs from the
            // previous bar's. This relies on each session's bars being next to each other.
            if (i == 0 || bars.get(i - 1).getSessionNumber() != bar.getSessionNumber()) {
                drawLabel(canvas, time.format(new Date(bar.getStartTime())), bar.getBarBounds().left, labelY, false);
            }
            if (i == bars.size() - 1 || bars.get(i + 1).getSessionNumber() != bar.getSessionNumber()) {
                // The duration is taken as minutes, so it is multiplied by 60000 to get
                // milliseconds. For example, a bar of 90 minutes ends 5,400,000 ms after its
                // start.
                long end = bar.getStartTime() + (long) (bar.getDuration() * 60000L);
                // Shifting left by the width of "00:00" makes an HH:mm label end at the bar's
                // right edge.
                drawLabel(canvas, time.format(new Date(end)), bar.getBarBounds().right - textPaint.measureText("00:00"), labelY, false);
            }
        }
    }

    public void drawLabel(Canvas canvas, String s, float x, float y, boolean isMaxOrMin) {
        canvas.drawText(s, x, y, textPaint);
    }

    /** Touches go to handleTouch, which hands what it does not take to onTouchEvent. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returns whatever handleTouch returns, which by default is onTouchEvent's result.
        return handleTouch(event);
    }

    public boolean handleTouch(MotionEvent e) {
        return onTouchEvent(e);
    }

    public void resetTouchState() {
        // Removing the callback means a long press already counting down never fires after the
        // reset.
        handler.removeCallbacks(longPressRunnable);
        isLongPressed = false;
        highlightIndex = -1;
        selectedIndex = -1;
        invalidate();
    }
}
