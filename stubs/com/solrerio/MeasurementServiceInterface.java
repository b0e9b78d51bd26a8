package com.solrerio;

import android.os.RemoteException;

import java.util.List;

/**
 * Stand-in for the measurement service's binder interface, with the calls that
 * MeasurementServiceStub receives.
 */
public interface MeasurementServiceInterface {
    void handleCommand(DeviceCommand command, Listener listener) throws RemoteException;

    void handleSyncRequest(SyncRequest request, Listener listener) throws RemoteException;

    void handleListener(Listener listener) throws RemoteException;

    void handleCommandForApp(DeviceCommand command, String appId, String origin) throws RemoteException;

    void resetListener(Listener listener) throws RemoteException;

    List<SyncRequest> getUserAttributes(Listener listener, boolean includeInternal) throws RemoteException;

    byte[] serializeCommand(DeviceCommand command, String appId) throws RemoteException;

    void handleEvent(long time, String name, String value, String appId) throws RemoteException;

    String getListenerId(Listener listener) throws RemoteException;

    void handleProperty(PropertyParcel property, Listener listener) throws RemoteException;

    void handlePropertyForApp(PropertyParcel property) throws RemoteException;

    List<SyncRequest> getUserAttributesByName(String prefix, String name, boolean includeInternal, Listener listener) throws RemoteException;

    List<SyncRequest> getUserAttributesForApp(String appId, String prefix, String name, boolean includeInternal) throws RemoteException;

    List<PropertyParcel> getProperties(String prefix, String name, Listener listener) throws RemoteException;

    List<PropertyParcel> getPropertiesForApp(String appId, String prefix, String name) throws RemoteException;

    void updateListener(Listener listener) throws RemoteException;
}
