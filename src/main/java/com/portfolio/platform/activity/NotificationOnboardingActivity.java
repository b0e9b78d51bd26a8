/*
 * Introduces watch notifications; Get started opens the notifications screen for the active device
 * and closes this one.
 */
package com.portfolio.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chaps.connected.R;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.notifications.main.NotificationsMainActivity;
import com.solrerio.BaseActivity;

/**
 * What the watch's notifications do, shown before their screen the first time; Get started opens it.
 */
public class NotificationOnboardingActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_onboarding);
        findViewById(R.id.bt_get_started).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The active serial is read when the button is tapped, not when the screen is
                // created.
                startActivity(new Intent(NotificationOnboardingActivity.this, NotificationsMainActivity.class)
                        .putExtra("EXTRA_DEVICE_ID", PortfolioApp.getInstance().getActiveDeviceSerial()));
                // Finishing after the start keeps this intro out of the back stack, so back from
                // the notifications screen skips it.
                finish();
            }
        });
    }
}
