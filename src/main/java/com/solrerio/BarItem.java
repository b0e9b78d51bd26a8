package com.solrerio;

import android.graphics.Color;
import android.graphics.RectF;

/**
 * One bar of a bar chart: its value and colour, its rect and the rect of its background; its legend
 * bounds are its rect.
 */
public class BarItem extends LegendItem {
    private final float value;
    private int color = Color.rgb(0x1F, 0x2A, 0x5C);
    private RectF rect = new RectF();
    private RectF backgroundRect = new RectF();

    public BarItem(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }

    public RectF getRect() {
        return rect;
    }

    public void setRect(RectF rect) {
        this.rect = rect;
        setBounds(rect);
    }

    public void setBackgroundRect(RectF backgroundRect) {
        this.backgroundRect = backgroundRect;
    }
}
