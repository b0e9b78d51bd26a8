/*
 * Hosts the installed-apps search screen for a device. start launches it with a device id.
 * onCreate places or reuses the installed-apps fragment and injects an InstalledAppsPresenter
 * through a DevicePresenter built from that fragment and id.
 */
package com.portfolio.platform.activity.notifications.search.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.chaps.connected.R;
import com.solrerio.BaseActivity;
import com.solrerio.DevicePresenter;
import com.solrerio.DrawableHelper;
import com.solrerio.InstalledAppsFragment;
import com.solrerio.InstalledAppsPresenter;
import com.portfolio.platform.PortfolioApp;

public class NotificationsSearchAppActivity extends BaseActivity {
    public InstalledAppsPresenter presenter;

    public static void start(Context context, String str) {
        Intent intent = new Intent(context, NotificationsSearchAppActivity.class);
        // This key must match the one onCreate reads, or the module receives a null device id.
        intent.putExtra("EXTRA_DEVICE_ID", str);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.base_activity);
        // A fragment already restored into R.id.content after recreation is reused, which avoids
        // adding a second copy.
        InstalledAppsFragment installedAppsFragment = (InstalledAppsFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        if (installedAppsFragment == null) {
            installedAppsFragment = InstalledAppsFragment.newInstance();
            addFragment(installedAppsFragment, R.id.content);
        }
        // Injects the presenter for this screen
        PortfolioApp.getInstance().getApplicationComponent().plus(new DevicePresenter(installedAppsFragment, getIntent().getStringExtra("EXTRA_DEVICE_ID"))).inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only when the activity is created.
        setStatusBarColor(DrawableHelper.getColor(this, R.color.status_color_activity_notification));
    }
}
