package com.solrerio;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.List;

/**
 * Measures and places the parts of the bar charts.
 */
public final class BarLayoutUtils {
    private BarLayoutUtils() {
    }

    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /** The height of the text (of "Ag" without one), in the paint's size. */
    public static float measureTextHeight(Paint paint, String text) {
        String measured = text == null ? "Ag" : text;
        Rect bounds = new Rect();
        paint.getTextBounds(measured, 0, measured.length(), bounds);
        return bounds.height();
    }

    public static float measureTextWidth(Paint paint, String text) {
        return paint.measureText(text);
    }

    /**
     * Places each item's legend text under its bounds, kept between start and end: centred (mode
     * 0), at its left (1) or its right (2).
     */
    public static void layout(List<? extends LegendItem> items, float start, float end, int layoutMode) {
        for (LegendItem item : items) {
            RectF bounds = item.getBounds();
            float x = layoutMode == 1 ? bounds.left : layoutMode == 2 ? bounds.right : bounds.centerX();
            item.setX(Math.max(start, Math.min(end, x)));
        }
    }

    /** Whether x falls on the bar (onlyX: the bar's whole column, top to bottom, counts). */
    public static boolean isInBar(RectF rect, float x, boolean onlyX) {
        return x >= rect.left && x <= rect.right;
    }
}
