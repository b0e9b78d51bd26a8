package com.evlaria.ble.shine;

/**
 * Names an action that a profile runs; reported back with its result.
 */
public interface ActionID {
}
