/*
 * A grid view fixed at seven columns. animateProgress scales each laid-out cell's progress circle
 * up from zero.
 */
package com.portfolio.platform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.chaps.connected.R;

/**
 * A month grid: seven days a row. animateProgress grows the days' progress circles in.
 */
public class GeneralCalendarView extends GridView {
    public GeneralCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(7);
    }

    public void animateProgress() {
        for (int i = 0; i < getChildCount(); i++) {
            // Every child must contain this view; only cells currently laid out are animated.
            View circle = getChildAt(i).findViewById(R.id.v_progress_circle);
            circle.setScaleX(0f);
            circle.setScaleY(0f);
            // Grows from zero to full size over 300 ms.
            circle.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
        }
    }
}
