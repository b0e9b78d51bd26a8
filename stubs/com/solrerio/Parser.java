package com.solrerio;

import com.ua.zenvenix.UaException;

import java.io.InputStream;

/**
 * Stand-in for the fitness web SDK's reader of an API answer, which no registry serves.
 */
public interface Parser<T> {
    T parse(InputStream inputStream) throws UaException;
}
