package com.solrerio;

/**
 * Told of the touches on a chart, in the chart's coordinates.
 */
public interface ChartListener {
    void onTouchDown(float x, float y);

    void onTouchMove(float x, float y);

    void onTouchUp(float x, float y);
}
