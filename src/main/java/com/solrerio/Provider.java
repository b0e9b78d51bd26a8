package com.solrerio;

/**
 * Declares nothing beyond Provider2. Implementations supply get().
 */
public interface Provider<T> extends Provider2<T> {
}
