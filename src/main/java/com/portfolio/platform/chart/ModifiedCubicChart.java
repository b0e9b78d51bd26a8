/*
 * Cubic chart that fills in the inherited drawingWidth from the view width when it is zero or
 * negative, before the parent updates or draws the touch position.
 */
package com.portfolio.platform.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.evlaria.chart.lib.CHCubicChart;

public class ModifiedCubicChart extends CHCubicChart {

    public ModifiedCubicChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void updatePosition(int position, boolean isTouching) {
        // The same fallback appears in drawPosition, so whichever call comes first sets the width;
        // getWidth() is still 0 before layout.
        if (drawingWidth <= 0) {
            drawingWidth = getWidth();
        }
        super.updatePosition(position, isTouching);
    }

    @Override
    public void drawPosition(Canvas canvas, int position) {
        if (drawingWidth <= 0) {
            drawingWidth = getWidth();
        }
        super.drawPosition(canvas, position);
    }
}
