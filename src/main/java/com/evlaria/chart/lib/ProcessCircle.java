package com.evlaria.chart.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A progress ring: a grey track with the done part (percent of it) drawn over it, clockwise from
 * the top. The max goal is the ring's stroke width in dp.
 */
public class ProcessCircle extends View {
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint done = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int maxGoal = 20;
    private int percent;

    public ProcessCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        track.setStyle(Paint.Style.STROKE);
        track.setColor(0xFFDDDDDD);
        done.setStyle(Paint.Style.STROKE);
        done.setColor(0xFFFF8C00);
    }

    public void setMaxGoal(int maxGoal) {
        this.maxGoal = maxGoal;
    }

    public void setPercent(int percent) {
        this.percent = Math.max(0, Math.min(100, percent));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = maxGoal * getResources().getDisplayMetrics().density;
        track.setStrokeWidth(stroke);
        done.setStrokeWidth(stroke);
        bounds.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        canvas.drawArc(bounds, 0, 360, false, track);
        canvas.drawArc(bounds, -90, percent * 3.6f, false, done);
    }

    public void setNormalColor(int color) {
        track.setColor(color);
    }

    public void setDoneColor(int color) {
        done.setColor(color);
    }

    private int celebrateColor = 0xFFFFD700;

    public void setCelebrateColor(int color) {
        celebrateColor = color;
    }

    /** The goal is reached: the done part takes the colour given. */
    public void startCelebration(int color) {
        done.setColor(color);
        invalidate();
    }
}
