package com.solrerio;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

/**
 * The base of the progress views: its colours, and the percent that a subclass draws.
 */
public abstract class BaseProgressView extends View {
    public int primaryColor;
    public int progressColor;
    public int secondaryColor;

    public BaseProgressView(Context context) {
        super(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        onDrawProgress(canvas);
    }

    public abstract void onDrawProgress(Canvas canvas);

    public abstract int getCurrentPercent();

    public abstract void setPercent(int percent);

    public abstract void setPercentDecimal(float percent);
}
