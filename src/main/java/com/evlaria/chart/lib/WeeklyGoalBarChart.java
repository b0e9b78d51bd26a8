package com.evlaria.chart.lib;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The week's bars (one a day); a touch selects the bar that it falls in, as isTouchInBar decides,
 * then clicks the chart.
 */
public class WeeklyGoalBarChart extends BarChart {
    public int selectedIndex = -1;

    public WeeklyGoalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isTouchInBar(RectF rec, float x, float y) {
        return rec.contains(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        selectedIndex = -1;
        for (int i = 0; i < bars.size(); i++) {
            if (isTouchInBar(bars.get(i).getRect(), event.getX(), event.getY())) {
                selectedIndex = i;
            }
        }
        performClick();
        return true;
    }
}
