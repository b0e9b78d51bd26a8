/*
 * A linear layout manager whose vertical scrolling can be turned off at runtime; the list asks the
 * flag each time it checks whether it may scroll.
 */
package com.portfolio.platform.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A list layout whose vertical scrolling can be switched off.
 */
public class CustomGridLayoutManager extends LinearLayoutManager {
    private boolean canScrollVertically = true;

    public CustomGridLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setCanScrollVertically(boolean canScrollVertically) {
        this.canScrollVertically = canScrollVertically;
    }

    @Override
    public boolean canScrollVertically() {
        // Both must allow it, so a horizontal manager never scrolls vertically even with the flag
        // on.
        return canScrollVertically && super.canScrollVertically();
    }
}
