package com.portfolio.platform.fragment;

import android.view.View;

import butterknife.Unbinder;

import com.chaps.connected.R;
import butterknife.internal.Utils;
import com.portfolio.platform.view.CustomRecyclerViewPager;

/**
 * Finds the pager view with the viewpager id inside the inflated layout and stores it in the
 * fragment's viewPager field. unbind clears that field. A second unbind throws, because target has
 * been set to null.
 */
public class LazyLoadingViewPagerFragment_ViewBinding<T extends LazyLoadingViewPagerFragment> implements Unbinder {
  public T target;

  public LazyLoadingViewPagerFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", CustomRecyclerViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;

    this.target = null;
  }
}
