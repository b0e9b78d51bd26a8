/*
 * Abstract ValueHolder subclass that passes its value straight to the superclass.
 */
package com.solrerio;

public abstract class WrappedValue<T> extends ValueHolder<T> {
    public WrappedValue(T t) {
        super(t);
    }
}
