package com.solrerio;

/**
 * The answer of a call that ends with a status.
 */
public interface StatusCallback<T> {
    void onResult(T result);
}
