package com.solrerio;

import android.app.Activity;

import com.portfolio.platform.ui.setting.profile.SettingProfileFragment;

/**
 * Gives the profile screen its presenter, which drives the screen's fragment.
 */
public class ProviderModule {
    private final SettingProfileFragment fragment;

    public ProviderModule(Activity activity, SettingProfileFragment fragment) {
        this.fragment = fragment;
    }

    public SettingProfilePresenter providePresenter() {
        return new SettingProfilePresenter(fragment);
    }
}
