/*
 * Builds an AppFilterComponent for Dagger on request. get takes a lookup from the held provider,
 * passes it to the constructor, then applies the members injector to the finished object before
 * returning it.
 */
package com.solrerio;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class AppFilterComponentFactory implements Factory<AppFilterComponent> {
    public final MembersInjector<AppFilterComponent> membersInjector;
    public final Provider<AppFilterLookup> lookupProvider;

    public AppFilterComponentFactory(MembersInjector<AppFilterComponent> membersInjector, Provider<AppFilterLookup> provider2) {
        this.membersInjector = membersInjector;
        this.lookupProvider = provider2;
    }

    public static Factory<AppFilterComponent> create(MembersInjector<AppFilterComponent> membersInjector, Provider<AppFilterLookup> provider2) {
        return new AppFilterComponentFactory(membersInjector, provider2);
    }

    @Override
    public AppFilterComponent get() {
        MembersInjector<AppFilterComponent> membersInjector = this.membersInjector;
        // Each call creates a new instance and asks the provider for a value again; nothing is
        // cached here.
        AppFilterComponent component = new AppFilterComponent(this.lookupProvider.get());
        // Member injection runs only after construction, so injected members are not yet set while
        // the constructor runs.
        MembersInjectors.injectMembers(membersInjector, component);
        return component;
    }
}
