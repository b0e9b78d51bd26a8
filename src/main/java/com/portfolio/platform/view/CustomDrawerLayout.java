/*
 * A DrawerLayout with just the XML constructor, which passes the context and attributes through.
 */
package com.portfolio.platform.view;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

/**
 * The dashboard's drawer layout.
 */
public class CustomDrawerLayout extends DrawerLayout {
    public CustomDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
