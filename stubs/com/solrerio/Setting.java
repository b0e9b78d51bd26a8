package com.solrerio;

/**
 * Stand-in for the SDK's base of a named setting value.
 */
public abstract class Setting {
}
