/*
 * Generic supplier whose single method get returns a value of type T.
 */
package com.solrerio;

public interface ValueSupplier<T> {
    T get();
}
