package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for the swipe layout library (not served by a registry): a row whose hidden view at an
 * edge shows when the row is swiped away from that edge, and hides again on close().
 */
public class SwipeLayout extends FrameLayout {
    public enum DragEdge {
        Left, Right
    }

    private final Map<DragEdge, View> dragViews = new EnumMap<>(DragEdge.class);
    private boolean leftSwipeEnabled = true;
    private boolean rightSwipeEnabled = true;
    private float downX;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLeftSwipeEnabled(boolean enabled) {
        leftSwipeEnabled = enabled;
    }

    public void setRightSwipeEnabled(boolean enabled) {
        rightSwipeEnabled = enabled;
    }

    /** The view that a swipe reveals at the edge; hidden until then. */
    public void addDrag(DragEdge edge, View view) {
        dragViews.put(edge, view);
        view.setVisibility(GONE);
    }

    public void open(DragEdge edge) {
        View view = dragViews.get(edge);
        if (view != null) {
            view.setVisibility(VISIBLE);
        }
    }

    public void close() {
        for (View view : dragViews.values()) {
            view.setVisibility(GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return handle(event) || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return handle(event) || super.onTouchEvent(event);
    }

    /** A swipe of a quarter of the width to the left opens the right edge's view, and the reverse. */
    private boolean handle(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            if (Math.abs(dx) > getWidth() / 4f) {
                if (dx < 0 && rightSwipeEnabled) {
                    open(DragEdge.Right);
                } else if (dx > 0 && leftSwipeEnabled) {
                    open(DragEdge.Left);
                }
                return true;
            }
        }
        return false;
    }
}
