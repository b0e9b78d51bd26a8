/*
 * Weekly sleep bar chart that draws the parent's underlay during the overlay pass. Goal text uses
 * a copy of textPaint with a typeface that can be set, and an optional full-width line is drawn
 * under the bars. The constructor applies a padding dimension as the left and right margin of the
 * goal text.
 */
package com.portfolio.platform.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.chaps.connected.R;
import com.evlaria.chart.lib.MultiGoalSleepDayBarChart;

public class ModifiedSleepWeeklyBarChart extends MultiGoalSleepDayBarChart {

    public Typeface goalLineTextTypeface;
    public Paint goalLineTextPaint;

    public Paint bottomLinePaint;

    public ModifiedSleepWeeklyBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        int mGoalTextPadding = context.getResources().getDimensionPixelSize(R.dimen.line_goal_text_padding);
        setMarginTextGoalLeftRight(mGoalTextPadding);
    }

    // The underlay is drawn in the overlay pass instead
    @Override
    public void drawOverlay(Canvas canvas) {
        super.drawUnderlay(canvas);
    }

    /**
     * Left empty so the underlay is not drawn in both passes.
     */
    @Override
    public void drawUnderlay(Canvas canvas) {
    }

    @Override
    public void drawGoalText(Canvas canvas, String s, float x, float y) {
        // The paint is built only once, so a typeface set after the first goal text is drawn has
        // no effect.
        if(goalLineTextPaint == null) {
            goalLineTextPaint = new Paint(textPaint);
            goalLineTextPaint.setTypeface(goalLineTextTypeface);
        }
        canvas.drawText(s, x, y, goalLineTextPaint);
    }

    public void setGoalLineTextTypeface(Typeface goalLineTextTypeface) {
        this.goalLineTextTypeface = goalLineTextTypeface;
    }

    @Override
    public void drawBars(Canvas canvas) {
        super.drawBars(canvas);
        if(bottomLinePaint != null) {
            // The line is raised by half the stroke width so that its lower edge sits at
            // chartHeight + bottomMargin. Example: 300 + 20 - 4/2 = 318.
            canvas.drawLine(0, chartHeight + bottomMargin - bottomLinePaint.getStrokeWidth() / 2, canvas.getWidth(), chartHeight + bottomMargin - bottomLinePaint.getStrokeWidth() / 2, bottomLinePaint);
        }
    }

    public void setBottomLinePaint(Paint bottomLinePaint) {
        this.bottomLinePaint = bottomLinePaint;
    }
}
