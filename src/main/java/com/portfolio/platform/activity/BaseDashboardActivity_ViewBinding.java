/*
 * Binds BaseDashboardActivity's view fields from a source view and wires two clicks to its
 * methods. The constructor looks up every required view and assigns it to the target, then
 * attaches debounced listeners to the menu toggle and the header container. Those two views are
 * kept in fields so that unbind() can detach their listeners and drop the target.
 */
package com.portfolio.platform.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chaps.connected.R;
import com.evlaria.chart.lib.ProcessCircle;
import com.portfolio.platform.shared.shimmer.ShimmerTextView;
import com.portfolio.platform.view.CustomDrawerLayout;
import com.portfolio.platform.view.DeviceManagementView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the views of BaseDashboardActivity and routes the drawer toggle's and the drawer
 * header's clicks to it; unbind() undoes this.
 */
public class BaseDashboardActivity_ViewBinding<T extends BaseDashboardActivity> implements Unbinder {
    /**
     * The activity being bound. unbind() sets it to null.
     */
    public T target;
    /**
     * Kept only so unbind() can remove the click listener set on it.
     */
    public View menuToggle;
    /**
     * Kept only so unbind() can remove the click listener set on it.
     */
    public View headerContainer;

    public BaseDashboardActivity_ViewBinding(final T target, View source) {
        this.target = target;
        // findRequiredViewAsType fails, naming the quoted field in its message, when the id is
        // missing from the source or the view is not of the given class. Each line below follows
        // the same rule.
        target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rlHeader = Utils.findRequiredViewAsType(source, R.id.rl_header, "field 'rlHeader'", RelativeLayout.class);
        target.btnRightMenu = Utils.findRequiredViewAsType(source, R.id.btn_right_menu, "field 'btnRightMenu'", ImageView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.rlNotGoalContainer = Utils.findRequiredViewAsType(source, R.id.rl_not_goal_container, "field 'rlNotGoalContainer'", RelativeLayout.class);
        target.rlGoalReachedContainer = Utils.findRequiredViewAsType(source, R.id.rl_goal_reached_container, "field 'rlGoalReachedContainer'", RelativeLayout.class);
        target.tvGoalReachedTitle = Utils.findRequiredViewAsType(source, R.id.tv_goal_reached_title, "field 'tvGoalReachedTitle'", TextView.class);
        target.circleGoal = Utils.findRequiredViewAsType(source, R.id.circle_goal, "field 'circleGoal'", ProcessCircle.class);
        target.circleGoalTracking = Utils.findRequiredViewAsType(source, R.id.circle_goal_tracking, "field 'circleGoalTracking'", ProcessCircle.class);
        target.tvActivityCounts = Utils.findRequiredViewAsType(source, R.id.tv_activity_counts, "field 'tvActivityCounts'", ShimmerTextView.class);
        // These two are assigned as plain View, so no cast is checked for them.
        target.layoutBatteryContainer = Utils.findRequiredView(source, R.id.layout_battery_container, "field 'layoutBatteryContainer'");
        target.statusBarView = Utils.findRequiredView(source, R.id.status_bar_view, "field 'statusBarView'");
        target.rlRootLayout = Utils.findRequiredViewAsType(source, R.id.rl_root_layout, "field 'rlRootLayout'", RelativeLayout.class);
        target.btFixIt = Utils.findRequiredViewAsType(source, R.id.bt_fix_it, "field 'btFixIt'", Button.class);
        target.rlSyncFailedBanner = Utils.findRequiredViewAsType(source, R.id.rl_sync_failed_banner, "field 'rlSyncFailedBanner'", RelativeLayout.class);
        target.vDevicesManagement = Utils.findRequiredViewAsType(source, R.id.v_devices_management, "field 'vDevicesManagement'", DeviceManagementView.class);
        target.llCloseBannerRateUs = Utils.findRequiredViewAsType(source, R.id.ll_close_banner_rate_us, "field 'llCloseBannerRateUs'", LinearLayout.class);
        target.tvRateUs = Utils.findRequiredViewAsType(source, R.id.tv_rate_us, "field 'tvRateUs'", TextView.class);
        target.llCloseBannerUpdateApp = Utils.findRequiredViewAsType(source, R.id.ll_close_banner_update_app, "field 'llCloseBannerUpdateApp'", LinearLayout.class);
        target.tvUpdateApp = Utils.findRequiredViewAsType(source, R.id.tv_update_app, "field 'tvUpdateApp'", TextView.class);
        target.rlBannerRateUs = Utils.findRequiredViewAsType(source, R.id.rl_banner_rate_us, "field 'rlBannerRateUs'", RelativeLayout.class);
        target.rlBannerUpdateApp = Utils.findRequiredViewAsType(source, R.id.rl_banner_update_app, "field 'rlBannerUpdateApp'", RelativeLayout.class);
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", CustomDrawerLayout.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
        target.rlBurBackground = Utils.findRequiredViewAsType(source, R.id.rl_bur_background, "field 'rlBurBackground'", RelativeLayout.class);

        // The quoted text names the method the click is bound to, and it is used in the failure
        // message if the view is absent.
        menuToggle = Utils.findRequiredView(source, R.id.bt_menu_toggle, "method 'onMenuToggleClicked'");
        // The debouncing listener filters out rapid repeated clicks, so a double tap reaches
        // onMenuToggleClicked once.
        menuToggle.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onMenuToggleClicked(view);
            }
        });
        headerContainer = Utils.findRequiredView(source, R.id.ll_header_container, "method 'onHeaderContainerClick'");
        // Same debounced routing, this time for a tap on the drawer header.
        headerContainer.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onHeaderContainerClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        menuToggle.setOnClickListener(null);
        headerContainer.setOnClickListener(null);
        target = null;
    }
}
