package com.solrerio;

/**
 * Hears that StolenDeviceBox changed.
 */
public interface StolenDeviceObserver {
    void update();
}
