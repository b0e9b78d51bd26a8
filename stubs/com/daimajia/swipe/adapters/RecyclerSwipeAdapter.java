package com.daimajia.swipe.adapters;

import android.support.v7.widget.RecyclerView;

/**
 * Stand-in for the swipe layout library's list adapter: a RecyclerView adapter whose rows are
 * SwipeLayouts, each found by getSwipeLayoutResourceId.
 */
public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public abstract int getSwipeLayoutResourceId(int position);
}
