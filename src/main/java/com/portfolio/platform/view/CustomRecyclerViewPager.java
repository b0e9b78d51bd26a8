package com.portfolio.platform.view;

import android.content.Context;
import android.util.AttributeSet;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

/**
 * The app's pager of dated pages (the goal tab's days or weeks), on the RecyclerViewPager library.
 */
public class CustomRecyclerViewPager extends RecyclerViewPager {
    public CustomRecyclerViewPager(Context context) {
        super(context);
    }

    public CustomRecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
