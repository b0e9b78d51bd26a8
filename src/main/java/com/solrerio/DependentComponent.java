package com.solrerio;

/**
 * Component built by DependentComponentFactory around the dependency that it is given.
 */
public class DependentComponent {
    public final InjectedDependency dependency;

    public DependentComponent(InjectedDependency dependency) {
        this.dependency = dependency;
    }
}
