package com.solrerio;

/**
 * The dependency that DependentComponentFactory hands to each DependentComponent.
 */
public class InjectedDependency {
}
