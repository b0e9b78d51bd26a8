package com.lsjwzh.widget.recyclerviewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the RecyclerViewPager library's fragment adapter: each page is a full-size frame
 * that holds the fragment of its position while the frame is on screen.
 */
public abstract class FragmentStatePagerAdapter extends RecyclerView.Adapter<FragmentStatePagerAdapter.PageHolder> {
    private final FragmentManager fragmentManager;

    public FragmentStatePagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment getItem(int position, Fragment.SavedState savedState);

    public abstract void onDestroyItem(int position, Fragment fragment);

    public static class PageHolder extends RecyclerView.ViewHolder {
        Fragment fragment;

        PageHolder(View view) {
            super(view);
        }
    }

    @Override
    public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout frame = new FrameLayout(parent.getContext());
        frame.setId(View.generateViewId());
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new PageHolder(frame);
    }

    @Override
    public void onBindViewHolder(PageHolder holder, int position) {
        removeFragment(holder);
        // The saved state passed to getItem is always null, and the state of a removed fragment is
        // never saved, so a page that comes back starts fresh. The library's adapter keeps each
        // page's fragment state when the page leaves and hands it back to getItem.
        holder.fragment = getItem(position, null);
        if (holder.itemView.getParent() != null) {
            onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewAttachedToWindow(PageHolder holder) {
        Fragment fragment = holder.fragment;
        if (fragment == null || fragmentManager.isDestroyed() || (fragment.isAdded() && fragment.getId() == holder.itemView.getId())) {
            return;
        }
        if (fragment.isAdded()) {
            // The page moved to another frame.
            fragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
        }
        fragmentManager.beginTransaction().add(holder.itemView.getId(), fragment).commitNowAllowingStateLoss();
    }

    @Override
    public void onViewRecycled(PageHolder holder) {
        removeFragment(holder);
    }

    private void removeFragment(PageHolder holder) {
        Fragment fragment = holder.fragment;
        if (fragment != null && fragment.isAdded() && fragment.getId() == holder.itemView.getId() && !fragmentManager.isDestroyed()) {
            fragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
            onDestroyItem(holder.getAdapterPosition(), fragment);
        }
        holder.fragment = null;
    }
}
