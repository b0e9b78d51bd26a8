package com.solrerio;

import android.graphics.RectF;

/**
 * An item of a chart that a legend names: its text, where the text stands (x), the bounds that it
 * belongs to and whether it shows.
 */
public class LegendItem {
    private String text = "";
    private float x;
    private RectF bounds = new RectF();
    private boolean visible = true;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public RectF getBounds() {
        return bounds;
    }

    public void setBounds(RectF bounds) {
        this.bounds = bounds;
    }

    public boolean isVisible() {
        return visible;
    }
}
