package com.solrerio;

/**
 * Stand-in for the SDK's holder of one value.
 */
public abstract class ValueHolder<T> {
    public final T value;

    public ValueHolder(T value) {
        this.value = value;
    }
}
