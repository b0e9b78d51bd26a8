/*
 * Daily sleep bar chart. calculateBounds lays the chartData bars left to right, scaling each width
 * against the largest value and taking each bar's top from its sleep state. handleTouch hit-tests
 * presses against those rectangles, sets highlightIndex, schedules longPressRunnable and reports a
 * long-press release to barTouchListener. drawLabel keeps labels 40 pixels from the sides and
 * drops any whose box overlaps one already recorded in drawnLabelBounds.
 */
package com.portfolio.platform.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.solrerio.BarLayoutUtils;
import com.solrerio.SleepBar;
import com.evlaria.chart.lib.SleepDailyBarChart;

import java.util.List;

public class ModifiedSleepDailyBarChart extends SleepDailyBarChart {

    public final static String LOG_TAG = ModifiedSleepDailyBarChart.class.getSimpleName();

    public ModifiedSleepDailyBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void calculateBounds(float width, float margin) {
        Log.d(LOG_TAG, "Inside " + LOG_TAG + ".calculateBounds - width=" + width + ", margin=" + margin);

        float maxValue = chartData.getMaxValue();
        // Reserves 20 pixels for each session gap. Example: barsWidth 600 and sessionCount 3 give
        // 560; with maxValue 480 the ratio is about 1.17, so a bar of duration 120 is 140 pixels
        // wide. A maxValue of zero makes the ratio infinite.
        float availableWidth = (barsWidth - (sessionCount - 1) * 20);
        float ratio = availableWidth / maxValue;
        float x = 0;
        float l = 0;
        float t = 0;
        float r = 0;
        float bottom = 0;
        boolean isSetMargin1 = false;
        boolean isSetMargin2 = false;
        for( SleepBar bar: chartData.getBars() ){

            // apply ratio
            float barWidth = ratio * bar.getDuration();

            Log.d(LOG_TAG, "Inside " + LOG_TAG + ".calculateBounds - maxValue=" + maxValue + ", sessionNumber=" + bar.getSessionNumber());
            // The flags let only the first bar of session 1 and the first bar of session 2 add a
            // 20-pixel gap; no other session adds one.
            if (bar.getSessionNumber() == 1 && !isSetMargin1) {
                x += 20;
                isSetMargin1 = true;
            } else if (bar.getSessionNumber() == 2 && !isSetMargin2) {
                x += 20;
                isSetMargin2 = true;
            }
            // Integer division. With chartHeight 200, stateStep is 40 and the tops come out as 136
            // for state 0, 80 for state 1 and 40 for state 2, all ending at 200.
            int stateStep = chartHeight / 5;
            // A state not listed here keeps t and bottom from the previous bar, or 0 for the first
            // bar, which gives it no height.
            switch (bar.getState()) {
                case 0:
                    bottom = chartHeight;
                    t = chartHeight * 3.0f / 5.0f;
                    t += stateStep * 2 / 5;
                    break;
                case 1:
                    bottom = chartHeight;
                    t = chartHeight / 4.0f;
                    t += stateStep * 3 / 4;
                    break;
                case 2:
                    bottom = chartHeight;
                    t = stateStep;
                    break;
            }

            l = x;
            r = barWidth + l;
            bar.setBarBounds(new RectF(l, t, r, bottom));
            // The touch area spans the whole view height, so a tap above a short bar still counts.
            bar.setTouchBounds(new RectF(l, 0, r, this.viewHeight));

            x = r;
        }
        BarLayoutUtils.layout(chartData.getBars(), 0, chartBounds.width(), 0);
    }

    @Override
    public boolean handleTouch(MotionEvent e) {
        if (chartData == null) {
            return false;
        }
        List<SleepBar> barList = chartData.getBars();
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Moves are only followed while a long press is active
                if (!isLongPressed) {
                    return false;
                }

            // A tracked MOVE reaches this branch too. It repeats the hit test and posts the
            // runnable with no delay, while a DOWN waits 500 ms.
            case MotionEvent.ACTION_DOWN:
                System.currentTimeMillis();
                if (barTouchListener == null) {
                    onTouchEvent(e);
                } else {
                    float x = e.getX() + viewport.left;
                    float y = e.getY() + viewport.top;
                    int index = 0;
                    // Rectangles are matched to bars by position, so getBarBounds() must not hold
                    // more entries than barList.
                    for (RectF rec : getBarBounds()) {
                        SleepBar bar = barList.get(index);
                        if (BarLayoutUtils.isInBar(rec, x, true)) {
                            // an empty bar hands the highlight to the next one
                            if (bar.getDuration() == 0 && index + 1 < barList.size()) {
                                highlightIndex = index + 1;
                            } else {
                                highlightIndex = index;
                            }
                            touchX = e.getX();
                            e.getY();
                            handler.postDelayed(longPressRunnable, e.getAction() == MotionEvent.ACTION_DOWN ? 500L : 0L);
                        }
                        index++;
                    }
                    selectedIndex = 0;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Removing the pending runnable means a tap released within 500 ms never becomes a
                // long press.
                handler.removeCallbacks(longPressRunnable);
                if (barTouchListener == null || selectedIndex < 0 || barList.size() <= 0) {
                    onTouchEvent(e);
                } else {
                    if (chartData == null || barList.size() <= 0) {
                        return true;
                    }
                    // The listener is told of a release only if the long press had started; in
                    // both cases the touch state is cleared afterwards.
                    boolean longPress = isLongPressed;
                    if (longPress) {
                        barTouchListener.onLongPressReleased(selectedIndex);
                    }

                    isLongPressed = false;
                    resetTouchState();
                }
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public void drawLabel(Canvas canvas, String s, float x, float y, boolean isMaxOrMin) {
        Rect rec = new Rect();
        textPaint.getTextBounds(s, 0, s.length(), rec);

        // Widens the overlap box by an eighth of the text width on each side, so an 80-pixel label
        // gets 10 pixels of slack.
        float offset = (rec.width() / 8.0f);
        RectF recPoint = new RectF(x - offset,
                y,
                rec.width() + x + offset,
                y + rec.height());
        // Example: with a view width of 400, text width 80 and x 300, the right edge is 380, which
        // is past 360, so x moves to 280.
        if (rec.width() + x > getWidth() - 40) {
            x = getWidth() - rec.width() - 40;
        } else if (x < 40) {
            x = 40;
        }
        boolean canBeDrawn = true;
        for (RectF recCheck : drawnLabelBounds) {
            // intersect() shrinks recPoint only when it returns true, and in that case recPoint is
            // discarded.
            if (recPoint.intersect(recCheck)) {
                canBeDrawn = false;
                break;
            }
        }
        if (canBeDrawn) {// draw the point
            canvas.drawText(s, x, y, textPaint);
            drawnLabelBounds.add(recPoint);
        }
    }
}
