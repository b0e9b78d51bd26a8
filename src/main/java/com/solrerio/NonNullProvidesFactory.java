/*
 * Each get() asks the provider module for the settings-profile presenter. A null result is
 * rejected through Preconditions.checkNotNull with the non-@Nullable @Provides message; otherwise
 * the instance is returned.
 */
package com.solrerio;

import dagger.internal.Factory;

public final class NonNullProvidesFactory implements Factory<SettingProfilePresenter> {
    @Override
    public SettingProfilePresenter get() {
        SettingProfilePresenter instance = module.providePresenter();
        Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
        return instance;
    }

    public static Factory<SettingProfilePresenter> create(ProviderModule providerModule) {
        return new NonNullProvidesFactory(providerModule);
    }

    public NonNullProvidesFactory(ProviderModule providerModule) {
        module = providerModule;
    }

    public final ProviderModule module;
}
