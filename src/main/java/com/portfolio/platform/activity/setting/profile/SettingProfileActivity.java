/*
 * Hosts the profile settings fragment inside base_activity and passes on whether the screen was
 * opened from settings. start writes the IS_FROM_SETTING extra, onCreate reads it (false when
 * absent) and copies it into a new fragment's arguments. The dependency component then injects the
 * presenter through a module built from this activity and that fragment. onResume applies the
 * status bar colour.
 */
package com.portfolio.platform.activity.setting.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.chaps.connected.R;
import com.solrerio.AnalyticsTracker;
import com.solrerio.BaseActivity;
import com.solrerio.DrawableHelper;
import com.solrerio.ProviderModule;
import com.solrerio.SettingProfilePresenter;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.ui.setting.profile.SettingProfileFragment;

import javax.inject.Inject;

public class SettingProfileActivity extends BaseActivity {

    public static void start(Context context, boolean isFromSetting) {
        Intent intent = new Intent(context, SettingProfileActivity.class);
        intent.putExtra("IS_FROM_SETTING", isFromSetting);
        context.startActivity(intent);
    }

    /**
     * Stays null until the inject call at the end of onCreate runs.
     */
    @Inject
    public SettingProfilePresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);
        AnalyticsTracker.getInstance(this).logEvent("Settings_Profile");
        boolean isFromSetting = getIntent().getBooleanExtra("IS_FROM_SETTING", false);
        // After recreation the fragment manager has already restored the fragment in R.id.content,
        // so a new one is created and added only when none is found; otherwise a duplicate would
        // be stacked.
        SettingProfileFragment settingProfileFragment = (SettingProfileFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        if (settingProfileFragment == null) {
            settingProfileFragment = new SettingProfileFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("IS_FROM_SETTING", isFromSetting);
            settingProfileFragment.setArguments(bundle);
            addFragment(settingProfileFragment, R.id.content);
        }
        // Injection must follow the fragment lookup because the module takes the fragment, whether
        // restored or newly created.
        PortfolioApp.getInstance().getApplicationComponent().plus(new ProviderModule(this, settingProfileFragment)).inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied on every resume, so the colour is set again each time the screen returns to the
        // front.
        setStatusBarColor(DrawableHelper.getColor(this, R.color.status_color_activity_setting_profile));
    }

}
