/*
 * Hosts the main notifications screen. onCreate places or reuses the notifications fragment and
 * injects a NotificationsPresenter built from that fragment and the intent's device id.
 */
package com.portfolio.platform.activity.notifications.main;

import android.os.Bundle;

import com.chaps.connected.R;
import com.solrerio.BaseActivity;
import com.solrerio.DrawableHelper;
import com.solrerio.NotificationsFragment;
import com.solrerio.NotificationsModule;
import com.solrerio.NotificationsPresenter;
import com.portfolio.platform.PortfolioApp;

public class NotificationsMainActivity extends BaseActivity {
    public NotificationsPresenter presenter;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.base_activity);
        // Reuses the fragment restored after recreation. There is no start helper here, so callers
        // must put EXTRA_DEVICE_ID on the intent themselves; without it, the module receives null.
        NotificationsFragment notificationsFragment = (NotificationsFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        if (notificationsFragment == null) {
            notificationsFragment = NotificationsFragment.newInstance();
            addFragment(notificationsFragment, R.id.content);
        }
        // Injects the presenter for this screen
        PortfolioApp.getInstance().getApplicationComponent().plus(new NotificationsModule(notificationsFragment, getIntent().getStringExtra("EXTRA_DEVICE_ID"))).inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied on every resume, not just on creation, so the status bar keeps the notification
        // color.
        setStatusBarColor(DrawableHelper.getColor(this, R.color.status_color_activity_notification));
    }
}
