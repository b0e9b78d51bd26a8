package com.portfolio.platform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * The large number picker of the onboarding screens.
 */
public class NumberPickerLarge extends NumberPicker {
    public NumberPickerLarge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
