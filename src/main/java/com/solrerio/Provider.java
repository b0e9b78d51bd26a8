package com.solrerio;

/**
 * Declares nothing beyond javax.inject.Provider. Implementations supply get().
 */
public interface Provider<T> extends javax.inject.Provider<T> {
}
