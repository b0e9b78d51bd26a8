/*
 * Plots data points as a curve. xOf maps a point's time linearly from the start to the end
 * coordinate onto the drawing width. yOf maps a point's value upward from the bottom, scaled
 * against the larger of the base maximum and the largest value and shrunk by the grow factor.
 * onDraw joins consecutive points with cubic segments and advances one animation step per frame
 * until the curve reaches full height. highlightAt, updatePosition and onDraw share the highlight
 * index, and touches are only forwarded to the listener.
 */
package com.evlaria.chart.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solrerio.ChartListener;
import com.solrerio.DataPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * A day's values as a smooth (cubic) curve over time, from the start to the end of the x axis. New
 * data grows in over the animation steps; a highlighted point gets a vertical line; on today's
 * chart the curve is drawn only up to the current line's x. Touches go to the listener.
 */
public class CHCubicChart extends View {
    /**
     * When positive, this width replaces the view's width in x positions.
     */
    public int drawingWidth;
    private final Paint curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<DataPoint> dataList = new ArrayList<>();
    private ChartListener listener;
    /**
     * animationStep runs from 1 to animationSteps, and their ratio is the fraction of full height
     * drawn.
     */
    private int animationSteps = 1;
    private int animationStep = 1;
    /**
     * -1 means no point is highlighted.
     */
    private int highlightPosition = -1;
    private boolean isToday;
    private boolean debugMode;
    /**
     * This is the floor for the y scale; it is at least 1, so yOf never divides by zero.
     */
    private long baseMaxCoordinateY = 1;
    private int marginTopPercentage;
    private int positionXToDrawCurrentLineTo;
    private long startCoordinateX;
    /**
     * The defaults keep the time span nonzero, and xOf also clamps the span to at least 1.
     */
    private long endCoordinateX = 1;

    public CHCubicChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStrokeWidth(4f);
        curvePaint.setColor(Color.rgb(0x1F, 0x2A, 0x5C));
        linePaint.setStrokeWidth(2f);
        linePaint.setColor(Color.rgb(0xFF, 0xB3, 0x00));
    }

    public void setListener(ChartListener listener) {
        this.listener = listener;
    }

    /** Shows the points (animate: grown in over the animation steps; clearHighlight: the highlight goes). */
    public void setDataList(List<DataPoint> dataList, boolean animate, boolean clearHighlight) {
        // The list is copied, so later changes to the caller's list do not move the curve between
        // frames.
        this.dataList = new ArrayList<>(dataList);
        // Without animation the step starts at the last one, so the curve appears at full height
        // at once.
        animationStep = animate ? 1 : animationSteps;
        if (clearHighlight) {
            highlightPosition = -1;
        }
        invalidate();
    }

    public void setAnimationSteps(int animationSteps) {
        // Clamped to at least 1, so the grow factor never divides by zero.
        this.animationSteps = Math.max(1, animationSteps);
    }

    public void setIsToday(boolean isToday) {
        this.isToday = isToday;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setBaseMaxCoordinateY(long baseMaxCoordinateY) {
        this.baseMaxCoordinateY = Math.max(1, baseMaxCoordinateY);
    }

    public void setMarginTopPercentage(int marginTopPercentage) {
        this.marginTopPercentage = marginTopPercentage;
    }

    public void setPositionXToDrawCurrentLineTo(int positionXToDrawCurrentLineTo) {
        this.positionXToDrawCurrentLineTo = positionXToDrawCurrentLineTo;
    }

    public void setStartCoordinateX(long startCoordinateX) {
        this.startCoordinateX = startCoordinateX;
    }

    public void setEndCoordinateX(long endCoordinateX) {
        this.endCoordinateX = endCoordinateX;
    }

    /** Highlights the point nearest to x. */
    public void highlightAt(int x) {
        int nearest = -1;
        for (int i = 0; i < dataList.size(); i++) {
            // A linear scan in which, at equal distance, the earlier point stays. With empty data,
            // nearest stays -1, which clears the highlight.
            if (nearest < 0 || Math.abs(xOf(dataList.get(i)) - x) < Math.abs(xOf(dataList.get(nearest)) - x)) {
                nearest = i;
            }
        }
        updatePosition(nearest, true);
    }

    public void clearHighlight() {
        updatePosition(-1, false);
    }

    public void updatePosition(int position, boolean isTouching) {
        highlightPosition = position;
        invalidate();
    }

    private float xOf(DataPoint point) {
        int width = drawingWidth > 0 ? drawingWidth : getWidth();
        // Example: width 300, a span of 0 to 1000 and time 250 give x 75.
        return width * (point.getTime() - startCoordinateX) / (float) Math.max(1, endCoordinateX - startCoordinateX);
    }

    private float yOf(DataPoint point) {
        // The maximum is taken over all points on each call, so any value above the base rescales
        // the whole curve.
        long max = baseMaxCoordinateY;
        for (DataPoint each : dataList) {
            max = Math.max(max, each.getValue());
        }
        float top = getHeight() * marginTopPercentage / 100f;
        float grown = animationStep / (float) animationSteps;
        // Example: height 200 with a 10 percent margin (top 20), step 2 of 4 and value 50 of max
        // 100 give y = 200 - 180 * 0.5 * 0.5 = 155.
        return getHeight() - (getHeight() - top) * grown * point.getValue() / max;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dataList.isEmpty()) {
            return;
        }
        Path path = new Path();
        path.moveTo(xOf(dataList.get(0)), yOf(dataList.get(0)));
        for (int i = 1; i < dataList.size(); i++) {
            float x0 = xOf(dataList.get(i - 1));
            float y0 = yOf(dataList.get(i - 1));
            float x1 = xOf(dataList.get(i));
            float y1 = yOf(dataList.get(i));
            // On today's chart, the path stops before the first point past the current line's x,
            // and no later points are drawn.
            if (isToday && x1 > positionXToDrawCurrentLineTo) {
                break;
            }
            // Both control points sit at the horizontal midpoint, one at each end's height, which
            // gives flat tangents at every data point.
            path.cubicTo((x0 + x1) / 2, y0, (x0 + x1) / 2, y1, x1, y1);
        }
        canvas.drawPath(path, curvePaint);
        if (debugMode) {
            for (DataPoint point : dataList) {
                canvas.drawCircle(xOf(point), yOf(point), 4f, linePaint);
            }
        }
        // The range check drops a highlight left over from a longer list.
        if (highlightPosition >= 0 && highlightPosition < dataList.size()) {
            drawPosition(canvas, highlightPosition);
        }
        // Each frame draws at the current step and then schedules the next, until the last step
        // has been drawn.
        if (animationStep < animationSteps) {
            animationStep++;
            postInvalidateOnAnimation();
        }
    }

    public void drawPosition(Canvas canvas, int position) {
        float x = xOf(dataList.get(position));
        canvas.drawLine(x, 0, x, getHeight(), linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null) {
            // Without a listener, false is returned and the view does not take the gesture.
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            listener.onTouchDown(event.getX(), event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            listener.onTouchMove(event.getX(), event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            listener.onTouchUp(event.getX(), event.getY());
        }
        // Once a listener is set, every event is consumed, so the gesture's later events keep
        // coming to this view.
        return true;
    }
}
