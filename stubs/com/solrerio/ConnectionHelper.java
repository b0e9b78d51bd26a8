package com.solrerio;

/**
 * Stand-in for the Play services helper that a second ConnectionCallbacks constructor takes and
 * ignores.
 */
public interface ConnectionHelper {
}
