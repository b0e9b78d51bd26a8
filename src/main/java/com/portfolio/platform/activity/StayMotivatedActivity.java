/*
 * Asks the user to grant notification-listener access, then moves on to
 * BaseThirdPartyConnectActivity. Each onResume reads the system's enabled-listener setting and
 * continues on its own once this app's package appears there. Returning from the settings screen
 * that enableNotification opens therefore advances the flow. The not-now button skips ahead in the
 * same way.
 */
package com.portfolio.platform.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;

import com.chaps.connected.R;
import com.solrerio.BaseActivity;
import com.evlaria.frameworks.common.log.MFLogger;

public class StayMotivatedActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motivated);
        ButterKnife.bind(this);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        setStatusBarColor(getResources().getColor(R.color.status_color_activity_motivated));
        if (isNotificationListenerEnabled()) {
            BaseThirdPartyConnectActivity.start((Context) this);
        }
    }

    @Override
    public void onBackPressed() {
    }


    public void cancel(View view) {
        BaseThirdPartyConnectActivity.start((Context) this);
    }

    public void enableNotification(View view) {
        MFLogger.d("", "");
        startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
    }

    public boolean isNotificationListenerEnabled() {
        // The setting is a single string of enabled listener component names. A substring match on
        // the package name counts as enabled, and a missing value counts as disabled.
        final String flat = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        String pkgName = getPackageName();
        return flat != null && flat.contains(pkgName);
    }
}
