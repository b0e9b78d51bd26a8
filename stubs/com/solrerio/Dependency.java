package com.solrerio;

/**
 * Stand-in for the components library's dependency: the interface that a component needs, and
 * whether it takes the instance itself (direct injection) or a provider of it.
 */
public final class Dependency {
    public final Class<?> anInterface;
    public final boolean directInjection;

    public Dependency(Class<?> anInterface, boolean directInjection) {
        this.anInterface = anInterface;
        this.directInjection = directInjection;
    }

    public Class<?> getInterface() {
        return anInterface;
    }

    public boolean isDirectInjection() {
        return directInjection;
    }
}
