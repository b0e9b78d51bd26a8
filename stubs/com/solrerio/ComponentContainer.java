package com.solrerio;

/**
 * Stand-in for the components library's container: hands out instances and providers by type.
 */
public interface ComponentContainer {
    <T> T get(Class<T> type);

    <T> Provider<T> getProvider(Class<T> type);
}
