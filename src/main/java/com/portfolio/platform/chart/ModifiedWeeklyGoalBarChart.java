/*
 * Weekly goal bar chart whose bar hit test passes only the touch x to BarLayoutUtils.isInBar; y is
 * not used.
 */
package com.portfolio.platform.chart;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.solrerio.BarLayoutUtils;
import com.evlaria.chart.lib.WeeklyGoalBarChart;

public class ModifiedWeeklyGoalBarChart extends WeeklyGoalBarChart {

    public ModifiedWeeklyGoalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isTouchInBar(RectF rec, float x, float y) {
        return BarLayoutUtils.isInBar(rec, x, true);
    }
}
