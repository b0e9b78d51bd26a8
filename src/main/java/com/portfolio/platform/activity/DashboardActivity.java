package com.portfolio.platform.activity;

import android.content.Context;
import android.content.Intent;

import com.chaps.connected.R;
import com.solrerio.DeviceConnectionStateChangedEvent;
import com.solrerio.DeviceSyncFailedEvent;
import com.solrerio.DeviceSyncSucceededEvent;
import com.solrerio.DeviceSyncingEvent;
import com.solrerio.MenuItemModel;
import com.solrerio.SleepFragment;
import com.squareup.otto.Subscribe;

import java.util.List;

/**
 * The app's home screen once the user is set up: the dashboard of BaseDashboardActivity. Otto finds
 * only the handlers that a class declares itself, so the screen declares those of its base again.
 */
public class DashboardActivity extends BaseDashboardActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, DashboardActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /** Opens the dashboard on the given tab. */
    public static void start(Context context, com.portfolio.platform.enums.DashboardTab tab) {
        context.startActivity(new Intent(context, DashboardActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("currentTab", tab.getValue()));
    }

    /** Each tab shows its title (createTabView), again whenever the tab strip is set up. */
    @Override
    public void setupTabLayout() {
        super.setupTabLayout();
        int[] titles = {R.string.tab_activity, R.string.tab_sleep, R.string.tab_goal, R.string.tab_link};
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(createTabView(titles[getTabAt(i).ordinal()]));
        }
    }

    /** The sleep tab's menu offers editing the sleep data, which SleepFragment opens. */
    @Override
    public void addExtraMenuItems(List<MenuItemModel> items, String title, int iconChevronRight) {
        items.add(new MenuItemModel(SleepFragment.ACTION_EDIT_SLEEP_DATA, title, getResources().getDrawable(iconChevronRight), "0"));
    }

    @Override
    @Subscribe
    public void onDeviceSyncedFailed(DeviceSyncFailedEvent event) {
        super.onDeviceSyncedFailed(event);
    }

    @Override
    @Subscribe
    public void onDeviceSyncedSucceeded(DeviceSyncSucceededEvent event) {
        super.onDeviceSyncedSucceeded(event);
    }

    @Override
    @Subscribe
    public void onDeviceSyncing(DeviceSyncingEvent event) {
        super.onDeviceSyncing(event);
    }

    @Override
    @Subscribe
    public void onDeviceConnectionStateChanged(DeviceConnectionStateChangedEvent event) {
        super.onDeviceConnectionStateChanged(event);
    }
}
