/*
 * Adds nothing to TextView, and its one constructor is the two-argument form that layout inflation
 * calls.
 */
package com.portfolio.platform.shared.shimmer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The celebration's counter text.
 */
public class ShimmerTextView extends TextView {
    public ShimmerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
