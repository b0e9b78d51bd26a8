/*
 * An AppCompatEditText with just the XML constructor, passing the context and attributes through.
 */
package com.portfolio.platform.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * The app's text field.
 */
public class FlexibleEditText extends AppCompatEditText {
    public FlexibleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
