package com.solrerio;

/**
 * Stand-in for Play services' client connection that a task can close.
 */
public interface ConnectionClient {
    void disconnect();
}
