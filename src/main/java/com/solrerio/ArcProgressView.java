/*
 * Draws progress as a clockwise arc centred in the view, starting from the top, with its sweep
 * proportional to a stored percentage capped at 100. The constructor fixes colours and stroke and
 * builds a stroke-style paint. On each draw, onDrawProgress recomputes the square bounds and the
 * sweep, then calls drawProgressArc, which relies on those two fields being set first.
 */
package com.solrerio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;

public class ArcProgressView extends BaseProgressView {
    public RectF arcBounds;
    public float percent = 0.0f;
    public final Paint paint;
    public float sweepAngle;
    public int minimumStrokeWidth = 1;
    public int strokeWidth = 10;

    public ArcProgressView(Context context, int primaryColor, int progressColor, int secondaryColor, int minimumStrokeWidth, int strokeWidth, boolean showText, int textSize, int textColor, int iconSize, int iconPadding, boolean roundStroke, boolean showIcon, Drawable icon) {
        super(context);
        this.primaryColor = primaryColor;
        this.progressColor = progressColor;
        this.secondaryColor = secondaryColor;
        this.minimumStrokeWidth = minimumStrokeWidth;
        this.strokeWidth = strokeWidth;
        int minimumWidth = this.minimumStrokeWidth;
        // The stroke is never thinner than the minimum; with minimum 12 and stroke 10 the field
        // becomes 12.
        if (minimumWidth > this.strokeWidth) {
            this.strokeWidth = minimumWidth;
        }
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth((float) strokeWidth);
        if (roundStroke) {
            this.paint.setDither(true);
            this.paint.setStrokeJoin(Paint.Join.ROUND);
            this.paint.setStrokeCap(Paint.Cap.ROUND);
        }
        if (Build.VERSION.SDK_INT >= 11) {
            // Arc drawing here runs on a software layer rather than a hardware one.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    public void onDrawProgress(Canvas canvas) {
        float f = (float) this.strokeWidth;
        float width = (float) getWidth();
        float height = (float) getHeight();
        float width2 = (float) (getWidth() / 2);
        float height2 = (float) (getHeight() / 2);
        // Diameter of the arc, leaving room for the stroke and a margin around it
        float diameter = Math.min(width, height) - this.strokeWidth - f - 35.0f - Math.max(14, 8);
        float f2 = diameter / 2.0f;
        this.arcBounds = new RectF(width2 - f2, height2 - f2, width2 + f2, height2 + f2);
        // Percent above 100 draws a full circle; 25 gives 25 * 360 / 100 = 90 degrees.
        this.sweepAngle = (Math.min(100.0f, this.percent) * 360.0f) / 100.0f;
        drawProgressArc(canvas);
    }

    public void drawProgressArc(Canvas canvas) {
        // The paint width is reset from the field on each draw, so the clamped stroke width is the
        // one drawn.
        this.paint.setStrokeWidth((float) this.strokeWidth);
        this.paint.setColor(this.progressColor);
        // A start angle of -90 degrees puts the arc's start at twelve o'clock, and it sweeps
        // clockwise; false draws an open arc without lines to the centre.
        canvas.drawArc(this.arcBounds, -90.0f, this.sweepAngle, false, this.paint);
    }

    @Override
    public int getCurrentPercent() {
        // Decimal percentages are reported rounded, so 42.5 becomes 43.
        return Math.round(this.percent);
    }

    @Override
    public void setPercent(int i) {
        this.percent = (float) i;
    }

    @Override
    public void setPercentDecimal(float f) {
        this.percent = f;
    }
}
