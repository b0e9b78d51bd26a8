package com.solrerio;

import java.util.Set;

/**
 * Stand-in for the components library's component: what it depends on and which events it
 * publishes.
 */
public final class ComponentDefinition<T> {
    public final Set<Dependency> dependencies;
    public final Set<Class<?>> publishedEvents;

    public ComponentDefinition(Set<Dependency> dependencies, Set<Class<?>> publishedEvents) {
        this.dependencies = dependencies;
        this.publishedEvents = publishedEvents;
    }

    public Set<Dependency> getDependencies() {
        return dependencies;
    }

    public Set<Class<?>> getPublishedEvents() {
        return publishedEvents;
    }
}
