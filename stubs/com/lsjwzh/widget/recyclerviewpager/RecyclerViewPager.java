package com.lsjwzh.widget.recyclerviewpager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the RecyclerViewPager library (not served by any registry): a RecyclerView that shows
 * one page at a time. The user's paging (smoothScrollToPosition, as a fling ends) tells the
 * listeners that the page changed; scrollToPosition jumps there without telling them. The fling
 * settings are kept but there is no touch paging here.
 */
public class RecyclerViewPager extends RecyclerView {
    public interface OnPageChangedListener {
        void onPageChanged(int oldPosition, int newPosition);
    }

    private final List<OnPageChangedListener> listeners = new ArrayList<>();
    private int currentPosition;
    private float triggerOffset;
    private float flingFactor;
    private boolean singlePageFling;

    public RecyclerViewPager(Context context) {
        this(context, null);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public void scrollToPosition(int position) {
        currentPosition = position;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
        } else {
            super.scrollToPosition(position);
        }
    }

    /** The user pages to this position: shows it and tells the listeners, when it is another page. */
    @Override
    public void smoothScrollToPosition(int position) {
        int old = currentPosition;
        scrollToPosition(position);
        if (old != position) {
            for (OnPageChangedListener listener : new ArrayList<>(listeners)) {
                listener.onPageChanged(old, position);
            }
        }
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        listeners.add(listener);
    }

    public void clearOnPageChangedListeners() {
        listeners.clear();
    }

    public void setTriggerOffset(float triggerOffset) {
        this.triggerOffset = triggerOffset;
    }

    public void setFlingFactor(float flingFactor) {
        this.flingFactor = flingFactor;
    }

    public void setSinglePageFling(boolean singlePageFling) {
        this.singlePageFling = singlePageFling;
    }
}
