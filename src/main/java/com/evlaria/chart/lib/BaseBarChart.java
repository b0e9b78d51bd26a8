package com.evlaria.chart.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solrerio.BarItem;
import com.solrerio.LegendItem;

import java.util.List;

/**
 * The base of the chart library's bar charts: the content bounds, the chart's height and the
 * background's, the bar count and the width that each bar gets with its gap, the paint, and the grow
 * animation (heightScale, 0 to 1). Subclasses lay out and draw their bars.
 */
public abstract class BaseBarChart extends View {
    public float maxValue = 1f;
    public int chartHeight;
    public float backgroundHeight;
    public float heightScale = 1f;
    public Paint barPaint;
    public RectF contentBounds = new RectF();
    public int layoutMode;
    private int barCount;
    private float barGap;

    public BaseBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setStyle(Paint.Style.FILL);
        barGap = getResources().getDisplayMetrics().density * 8;
    }

    public void setBarCount(int barCount) {
        this.barCount = barCount;
    }

    /** Lays the bars out again in the content bounds, each with an equal share of the width. */
    public void updateBounds() {
        if (barCount > 0 && contentBounds.width() > 0) {
            float share = contentBounds.width() / barCount;
            layoutBars(Math.max(0, share - barGap), Math.min(share, barGap));
        }
        invalidate();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        contentBounds.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        chartHeight = (int) contentBounds.height();
        backgroundHeight = chartHeight;
        updateBounds();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBars(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return handleTouch(event) || super.onTouchEvent(event);
    }

    public abstract void drawBars(Canvas canvas);

    public abstract List<RectF> getBarBounds();

    public abstract List<BarItem> getData();

    public abstract List<? extends LegendItem> getLegendData();

    public abstract void layoutBars(float barWidth, float gap);

    public abstract boolean handleTouch(MotionEvent event);
}
