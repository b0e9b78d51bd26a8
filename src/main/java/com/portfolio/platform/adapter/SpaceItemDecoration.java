/*
 * Adds a fixed gap before each RecyclerView item: on top for vertical lists, on the left for
 * horizontal lists, and on both for grids. The gap comes from dp converted to pixels or from a
 * dimension resource. The first item gets it only with includeEdge, and the last item also gets it
 * on the trailing side with includeLastEdge. The orientation is taken from the layout manager on
 * the first offset call and kept.
 */
package com.portfolio.platform.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * In pixels; zero disables every offset.
     */
    public final int spacing;
    public boolean includeEdge = false;
    public boolean includeLastEdge = false;
    /**
     * -1 means not resolved yet, 3 marks a grid, and any other value is the LinearLayoutManager
     * orientation.
     */
    public int orientation = -1;

    public SpaceItemDecoration(Context context, AttributeSet attrs) {
        // This constructor leaves spacing at 0, so the decoration adds no offsets.
        spacing = 0;
    }

    public SpaceItemDecoration(int spacing, Context context) {
        // Example: 8 dp at a display density of 2.0 gives 16 px; the cast truncates any fraction.
        this.spacing = (int) android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, spacing, context.getResources().getDisplayMetrics());
    }

    public SpaceItemDecoration(int spacing, boolean includeEdge, boolean includeLastEdge, Context context) {
        this(spacing, context);
        this.includeEdge = includeEdge;
        this.includeLastEdge = includeLastEdge;
    }

    public SpaceItemDecoration(Context context, int spacingId) {
        spacing = context.getResources().getDimensionPixelSize(spacingId);
    }

    public SpaceItemDecoration(Context context, int spacingId, boolean includeEdge, boolean includeLastEdge) {
        this(context, spacingId);
        this.includeEdge = includeEdge;
        this.includeLastEdge = includeLastEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (spacing == 0) {
            return;
        }

        // Resolved once and then reused, so a layout manager swapped later is not seen.
        if (orientation == -1) {
            orientation = getOrientation(parent);
        }

        int position = parent.getChildAdapterPosition(view);
        // Views without an adapter position, such as ones being removed, get no offset.
        if (position == RecyclerView.NO_POSITION)
            return;
        // Leaves outRect at zero; with a single item and no includeEdge this also skips the
        // trailing gap from includeLastEdge.
        if (position == 0 && !includeEdge) {
            return;
        }

        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.top = spacing;
            // When includeLastEdge is set and position equals state.getItemCount() - 1, the trailing side
            // gets the same gap.
            if (includeLastEdge && position == state.getItemCount() - 1) {
                outRect.bottom = outRect.top;
            }
        } else if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.left = spacing;
            if (includeLastEdge && position == state.getItemCount() - 1) {
                outRect.right = outRect.left;
            }
        } else {
            // grid layouts get spacing on both axes
            outRect.top = spacing;
            if (includeLastEdge && position == state.getItemCount() - 1) {
                outRect.bottom = outRect.top;
            }

            outRect.left = spacing;
            if (includeLastEdge && position == state.getItemCount() - 1) {
                outRect.right = outRect.left;
            }
        }
    }

    public final int getOrientation(RecyclerView recyclerView) {
        if (orientation == -1) {
            // The grid is checked first because GridLayoutManager is itself a LinearLayoutManager,
            // so the order of these tests matters.
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                orientation = 3;
            } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                orientation = layoutManager.getOrientation();
            } else {
                // Any layout manager that is not a LinearLayoutManager fails here on the first
                // offset call.
                throw new IllegalStateException("DividerItemDecoration can only be used with a LinearLayoutManager.");
            }
        }
        return orientation;
    }
}
