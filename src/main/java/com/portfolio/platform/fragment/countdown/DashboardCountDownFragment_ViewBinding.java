/*
 * Binds the six view fields of DashboardCountDownFragment to views found by id in the inflated
 * layout, and sets them back to null on unbind.
 */
package com.portfolio.platform.fragment.countdown;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.chaps.connected.R;
import butterknife.internal.Utils;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.portfolio.platform.view.CustomPtrFrameLayout;

public class DashboardCountDownFragment_ViewBinding<T extends DashboardCountDownFragment> implements Unbinder {
    public T target;

    /**
     * Each lookup is required: a missing id or a view of another type makes the constructor fail
     * with an exception naming the field.
     */
    public DashboardCountDownFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.vertical_view_pager, "field 'viewPager'", RecyclerViewPager.class);
        target.ivBtnAddCountDown = Utils.findRequiredViewAsType(source, R.id.iv_btn_add_count_down, "field 'ivBtnAddCountDown'", ImageView.class);
        target.pullToSyncLayout = Utils.findRequiredViewAsType(source, R.id.pull_to_sync_layout, "field 'pullToSyncLayout'", CustomPtrFrameLayout.class);
        target.llNoCountDownRegion = Utils.findRequiredViewAsType(source, R.id.ll_no_count_down_region, "field 'llNoCountDownRegion'", RelativeLayout.class);
        target.tvAddCountdownTitle = Utils.findRequiredViewAsType(source, R.id.tv_add_countdown_title, "field 'tvAddCountdownTitle'", TextView.class);
        target.tvAddCountdownDescription = Utils.findRequiredViewAsType(source, R.id.tv_add_countdown_description, "field 'tvAddCountdownDescription'", TextView.class);
    }

    /**
     * Nulls the fragment's view fields so it keeps no views. target is cleared last, so a second
     * call throws instead of clearing twice.
     */
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.viewPager = null;
        target.ivBtnAddCountDown = null;
        target.pullToSyncLayout = null;
        target.llNoCountDownRegion = null;
        target.tvAddCountdownTitle = null;
        target.tvAddCountdownDescription = null;

        this.target = null;
    }
}
