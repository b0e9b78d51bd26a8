/*
 * Injects a WeatherActivity by assigning its presenter field from the provider. A null activity
 * fails with NullPointerException before the provider is used.
 */
package com.solrerio;

import com.portfolio.platform.activity.microapp.weather.WeatherActivity;

public final class WeatherActivityMembersInjector implements MembersInjector<WeatherActivity> {
    public final javax.inject.Provider<WeatherSettingPresenter> presenterProvider;

    public WeatherActivityMembersInjector(javax.inject.Provider<WeatherSettingPresenter> provider) {
        this.presenterProvider = provider;
    }

    @Override
    public void injectMembers(WeatherActivity weatherActivity) {
        if (weatherActivity != null) {
            // Each injection calls get(), so whether activities share a presenter depends on what
            // the provider returns.
            weatherActivity.presenter = this.presenterProvider.get();
            return;
        }
        throw new NullPointerException("Cannot inject members into a null reference");
    }

    public static MembersInjector<WeatherActivity> create(javax.inject.Provider<WeatherSettingPresenter> provider) {
        return new WeatherActivityMembersInjector(provider);
    }
}
