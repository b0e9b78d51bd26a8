package com.portfolio.platform.data;

import com.portfolio.platform.model.DeviceModel;
import com.solrerio.StolenDeviceObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's devices that another account has taken since the last device load; its observers
 * hear of each change.
 */
public class StolenDeviceBox {
    private static final StolenDeviceBox instance = new StolenDeviceBox();
    private final List<DeviceModel> stolenDevices = new ArrayList<>();
    private final List<StolenDeviceObserver> observers = new ArrayList<>();

    public static StolenDeviceBox getInstance() {
        return instance;
    }

    public StolenDeviceBox get() {
        return this;
    }

    public synchronized boolean hasStolenDevice() {
        return !stolenDevices.isEmpty();
    }

    public synchronized DeviceModel getFirstStolenDevice() {
        return stolenDevices.isEmpty() ? null : stolenDevices.get(0);
    }

    /** Keeps the devices that another account took, and tells the observers. */
    public void setStolenDevices(List<DeviceModel> devices) {
        List<StolenDeviceObserver> toTell;
        synchronized (this) {
            stolenDevices.clear();
            stolenDevices.addAll(devices);
            toTell = new ArrayList<>(observers);
        }
        for (StolenDeviceObserver observer : toTell) {
            observer.update();
        }
    }

    public synchronized void subscribe(StolenDeviceObserver observer) {
        observers.add(observer);
    }

    public synchronized void unSubscribe(StolenDeviceObserver observer) {
        observers.remove(observer);
    }
}
