package com.solrerio;

import dagger.internal.MembersInjectors;

/**
 * Builds a new DependentComponent on every get(); nothing is cached in this factory.
 */
public final class DependentComponentFactory implements ComponentFactory<DependentComponent> {
    public final zs2<DependentComponent> membersInjector;
    public final Provider2<InjectedDependency> dependencyProvider;

    public DependentComponentFactory(zs2<DependentComponent> membersInjector, Provider2<InjectedDependency> provider2) {
        this.membersInjector = membersInjector;
        this.dependencyProvider = provider2;
    }

    public static ComponentFactory<DependentComponent> create(zs2<DependentComponent> membersInjector, Provider2<InjectedDependency> provider2) {
        return new DependentComponentFactory(membersInjector, provider2);
    }

    @Override
    public DependentComponent get() {
        zs2<DependentComponent> membersInjector = this.membersInjector;
        // The component is constructed with the provided dependency first, and only then passed
        // with the members injector to MembersInjectors.a.
        DependentComponent component = new DependentComponent(this.dependencyProvider.get());
        MembersInjectors.a(membersInjector, component);
        return component;
    }
}
