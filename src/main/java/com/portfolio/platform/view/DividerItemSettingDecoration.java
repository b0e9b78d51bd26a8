/*
 * Reserves space for one divider drawable around list rows and draws it there. getItemOffsets
 * makes the gaps and onDraw paints into them, so both apply the same position rules and the
 * drawable's intrinsic height.
 */
package com.portfolio.platform.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the divider under each row of a list; above the first row and under the last one only when
 * asked.
 */
public class DividerItemSettingDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final boolean showFirstDivider;
    private final boolean showLastDivider;

    public DividerItemSettingDecoration(Drawable divider, boolean showFirstDivider, boolean showLastDivider) {
        this.divider = divider;
        this.showFirstDivider = showFirstDivider;
        this.showLastDivider = showLastDivider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Adapter position; with 5 items, row 4 is the last.
        int position = parent.getChildAdapterPosition(view);
        if (position == 0 && showFirstDivider) {
            outRect.top = divider.getIntrinsicHeight();
        }
        // Every row but the last gets a bottom divider, and the last gets one only with
        // showLastDivider. With 5 items and no last divider, rows 0 to 3 get one.
        if (position != state.getItemCount() - 1 || showLastDivider) {
            outRect.bottom = divider.getIntrinsicHeight();
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == 0 && showFirstDivider) {
                // Spans the parent between its side paddings, filling the gap reserved above the
                // first row.
                divider.setBounds(parent.getPaddingLeft(), child.getTop() - divider.getIntrinsicHeight(), parent.getWidth() - parent.getPaddingRight(), child.getTop());
                divider.draw(canvas);
            }
            if (position != state.getItemCount() - 1 || showLastDivider) {
                // Fills the bottom gap from getItemOffsets. Bounds are set again before each draw
                // because one drawable serves every row.
                divider.setBounds(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + divider.getIntrinsicHeight());
                divider.draw(canvas);
            }
        }
    }
}
