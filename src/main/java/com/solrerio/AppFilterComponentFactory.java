package com.solrerio;

import dagger.internal.MembersInjectors;

/**
 * Builds a new AppFilterComponent on every get(); nothing is cached in this factory.
 */
public final class AppFilterComponentFactory implements ComponentFactory<AppFilterComponent> {
    public final zs2<AppFilterComponent> membersInjector;
    public final Provider2<AppFilterLookup> lookupProvider;

    public AppFilterComponentFactory(zs2<AppFilterComponent> membersInjector, Provider2<AppFilterLookup> provider2) {
        this.membersInjector = membersInjector;
        this.lookupProvider = provider2;
    }

    public static ComponentFactory<AppFilterComponent> create(zs2<AppFilterComponent> membersInjector, Provider2<AppFilterLookup> provider2) {
        return new AppFilterComponentFactory(membersInjector, provider2);
    }

    @Override
    public AppFilterComponent get() {
        zs2<AppFilterComponent> membersInjector = this.membersInjector;
        // The component is constructed with the provided lookup first, and only then passed with
        // the members injector to MembersInjectors.a.
        AppFilterComponent component = new AppFilterComponent(this.lookupProvider.get());
        MembersInjectors.a(membersInjector, component);
        return component;
    }
}
