/*
 * An AppCompatButton with just the XML constructor, passing the context and attributes through.
 */
package com.portfolio.platform.view;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * The app's button.
 */
public class FossilButton extends AppCompatButton {
    public FossilButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
