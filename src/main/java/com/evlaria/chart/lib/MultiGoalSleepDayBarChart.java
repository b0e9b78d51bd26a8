package com.evlaria.chart.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.solrerio.BarLayoutUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Days of sleep as bars, each with its own goal: under the bars (underlay) each day's goal as a line
 * across its bar with the goal's text beside it, kept marginTextGoalLeftRight from the edges; over
 * them (overlay) nothing of its own.
 */
public class MultiGoalSleepDayBarChart extends View {
    /** The days' minutes and goals, in minutes, left to right. */
    public List<Integer> values = new ArrayList<>();
    public List<Integer> goals = new ArrayList<>();
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int chartHeight;
    public int bottomMargin;
    public int marginTextGoalLeftRight;

    public MultiGoalSleepDayBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(BarLayoutUtils.convertDpToPixel(10f));
        textPaint.setColor(Color.DKGRAY);
        barPaint.setColor(Color.rgb(0x1F, 0x2A, 0x5C));
        bottomMargin = (int) BarLayoutUtils.convertDpToPixel(4f);
    }

    public void setMarginTextGoalLeftRight(int margin) {
        this.marginTextGoalLeftRight = margin;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        chartHeight = h - bottomMargin - (int) textPaint.getTextSize();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawUnderlay(canvas);
        drawBars(canvas);
        drawOverlay(canvas);
    }

    /** The highest minutes or goal, which the chart's height stands for. */
    private float max() {
        float max = 1;
        for (int i = 0; i < values.size(); i++) {
            max = Math.max(max, Math.max(values.get(i), i < goals.size() ? goals.get(i) : 0));
        }
        return max;
    }

    public void drawUnderlay(Canvas canvas) {
        float width = getWidth() / (float) Math.max(1, values.size());
        for (int i = 0; i < goals.size() && i < values.size(); i++) {
            float y = chartHeight - chartHeight * goals.get(i) / max();
            canvas.drawLine(i * width, y, (i + 1) * width, y, textPaint);
            String text = goals.get(i) / 60 + "h";
            float x = Math.min(Math.max(i * width, marginTextGoalLeftRight), getWidth() - marginTextGoalLeftRight - textPaint.measureText(text));
            drawGoalText(canvas, text, x, y - textPaint.getTextSize() / 2);
        }
    }

    public void drawGoalText(Canvas canvas, String s, float x, float y) {
        canvas.drawText(s, x, y, textPaint);
    }

    public void drawBars(Canvas canvas) {
        float width = getWidth() / (float) Math.max(1, values.size());
        for (int i = 0; i < values.size(); i++) {
            canvas.drawRect(i * width + width / 4, chartHeight - chartHeight * values.get(i) / max(), (i + 1) * width - width / 4, chartHeight, barPaint);
        }
    }

    public void drawOverlay(Canvas canvas) {
    }
}
