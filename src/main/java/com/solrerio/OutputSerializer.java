/*
 * Writes a value of type T to an output stream and reports failures as UaException.
 */
package com.solrerio;

import com.ua.zenvenix.UaException;

import java.io.OutputStream;

public interface OutputSerializer<T> {
    void writeTo(T t, OutputStream outputStream) throws UaException;
}
