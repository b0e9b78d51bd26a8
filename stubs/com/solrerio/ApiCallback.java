package com.solrerio;

/**
 * Stand-in for Play services' callback of a queued connection task.
 */
public interface ApiCallback {
}
