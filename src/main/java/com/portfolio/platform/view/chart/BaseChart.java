package com.portfolio.platform.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solrerio.BarLayoutUtils;

import java.util.List;

/**
 * The base of the app's charts: the chart's width and height (the view's, less its padding and the
 * legend's line), the text settings of its labels, and the views that show the chart and its legend
 * (this one). It draws the chart, then the legend; touches go to handleTouchEvent.
 */
public abstract class BaseChart extends View {
    public int chartWidth;
    public int chartHeight;
    public int textColor = Color.DKGRAY;
    public float textSize = BarLayoutUtils.convertDpToPixel(12f);
    /** -1: none set. */
    public float letterSpacing = -1f;
    public boolean showLegend = true;
    public float textHeight;
    public View barsView = this;
    public View legendView = this;

    public BaseChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Makes the paints, once the subclass has read its settings. */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        initPaints();
    }

    public void initPaints() {
    }

    public abstract List<?> getData();

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        chartWidth = w - getPaddingLeft() - getPaddingRight();
        chartHeight = (int) (h - getPaddingTop() - getPaddingBottom() - (showLegend ? 2 * textHeight : 0));
    }

    /** Shows the data again. */
    public void updateChart() {
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawChart(canvas);
        drawLegend(canvas);
    }

    public void drawChart(Canvas canvas) {
    }

    public void drawLegend(Canvas canvas) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return handleTouchEvent(event) || super.onTouchEvent(event);
    }

    public boolean handleTouchEvent(MotionEvent event) {
        return false;
    }
}
