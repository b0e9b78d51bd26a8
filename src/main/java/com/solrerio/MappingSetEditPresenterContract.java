package com.solrerio;

/**
 * What the screen that names a mapping set asks of its presenter.
 */
public interface MappingSetEditPresenterContract {
    void start();

    void stop();

    void saveMappingSetName(String name);

    String getDeviceSerial();
}
