/*
 * Wraps a ComponentContainer so a component can fetch only what its definition declares. The
 * constructor sorts each dependency into instances for direct injection or providers otherwise,
 * and adds Publisher when the component publishes events. get and getProvider pass permitted
 * requests to the container and throw IllegalArgumentException for anything else.
 */
package com.solrerio;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class RestrictedComponent extends ComponentBase {
    public final Set<Class<?>> allowedInstances;
    public final Set<Class<?>> allowedProviders;
    public final ComponentContainer container;
    public final Set<Class<?>> publishers;

    public RestrictedComponent(ComponentDefinition<?> component, ComponentContainer container) {
        Set instances = new HashSet();
        Set providers = new HashSet();
        for (Dependency requires : component.getDependencies()) {
            // A dependency that is not direct injection can be fetched only as a Provider, not
            // through get.
            if (requires.isDirectInjection()) {
                instances.add(requires.getInterface());
            } else {
                providers.add(requires.getInterface());
            }
        }
        if (!component.getPublishedEvents().isEmpty()) {
            instances.add(Publisher.class);
        }
        this.allowedInstances = Collections.unmodifiableSet(instances);
        this.allowedProviders = Collections.unmodifiableSet(providers);
        this.publishers = component.getPublishedEvents();
        this.container = container;
    }

    @Override
    public final <T> T get(Class<T> requested) {
        if (this.allowedInstances.contains(requested)) {
            T t = this.container.get(requested);
            // A permitted Publisher is returned inside PublisherWrapper together with the
            // component's published event types.
            if (!requested.equals(Publisher.class)) {
                return t;
            }
            return (T) new PublisherWrapper(this.publishers, (Publisher) t);
        }
        throw new IllegalArgumentException(String.format("Requesting %s is not allowed.", requested));
    }

    @Override
    public final <T> Provider<T> getProvider(Class<T> requested) {
        if (this.allowedProviders.contains(requested)) {
            return this.container.getProvider(requested);
        }
        throw new IllegalArgumentException(String.format("Requesting Provider<%s> is not allowed.", requested));
    }

    public static final class PublisherWrapper implements Publisher {
        public PublisherWrapper(Set<Class<?>> allowedTopics, Publisher publisher) {
        }
    }
}
