package com.portfolio.platform.activity;

import android.content.Context;
import android.content.Intent;

import com.chaps.connected.R;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.setting.BaseSettingTrackingAppsActivity;
import com.solrerio.Localization;

/**
 * The tracking apps screen of onboarding: the same rows as the setting's, under its own title; back
 * leaves it for the dashboard, which then starts the task anew, so that its back leaves the app.
 */
public class BaseThirdPartyConnectActivity extends BaseSettingTrackingAppsActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, ThirdPartyConnectActivity.class));
    }

    @Override
    public String getToolbarTitle() {
        return Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.third_party_title);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, DashboardActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        super.onBackPressed();
    }
}
