/*
 * A pull-to-refresh frame with just the XML constructor, passing the context and attributes to
 * PtrFrameLayout.
 */
package com.portfolio.platform.view;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * The pull-to-sync frame of the dashboards.
 */
public class CustomPtrFrameLayout extends PtrFrameLayout {
    public CustomPtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
