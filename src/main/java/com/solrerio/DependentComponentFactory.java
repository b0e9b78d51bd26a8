package com.solrerio;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Builds a new DependentComponent on every get(); nothing is cached in this factory.
 */
public final class DependentComponentFactory implements Factory<DependentComponent> {
    public final MembersInjector<DependentComponent> membersInjector;
    public final Provider<InjectedDependency> dependencyProvider;

    public DependentComponentFactory(MembersInjector<DependentComponent> membersInjector, Provider<InjectedDependency> provider2) {
        this.membersInjector = membersInjector;
        this.dependencyProvider = provider2;
    }

    public static Factory<DependentComponent> create(MembersInjector<DependentComponent> membersInjector, Provider<InjectedDependency> provider2) {
        return new DependentComponentFactory(membersInjector, provider2);
    }

    @Override
    public DependentComponent get() {
        MembersInjector<DependentComponent> membersInjector = this.membersInjector;
        // The component is constructed with the provided dependency first, and only then passed
        // with the members injector to MembersInjectors.a.
        DependentComponent component = new DependentComponent(this.dependencyProvider.get());
        MembersInjectors.injectMembers(membersInjector, component);
        return component;
    }
}
