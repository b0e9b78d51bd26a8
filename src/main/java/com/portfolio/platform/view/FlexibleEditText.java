package com.portfolio.platform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The text field of the goal screens.
 */
public class FlexibleEditText extends EditText {
    public FlexibleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
