package com.solrerio;

/**
 * Stand-in for the SDK's model read from JSON.
 */
public interface JsonModel {
}
