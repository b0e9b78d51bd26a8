/*
 * Test implementation of MeasurementService for MeasurementTest: each handler appends one text
 * line to calls naming the call and its listener package or app id, and the attribute and property
 * handlers also keep the objects they receive. Every query returns the same list that the handlers
 * append to, whatever filter arguments it is given, so a test sees everything recorded so far.
 */
package com.solrerio;

import java.util.ArrayList;
import java.util.List;

/**
 * MeasurementTest's measurement service behind the binder (the host's, not this app's): keeps the
 * calls that reach it, in order, the user attributes and properties that it is sent, and whether
 * measurement is on.
 */
public final class LocalMeasurementService extends MeasurementServiceStub implements MeasurementService {
    /**
     * Lines are kept in arrival order; MeasurementTest compares these exact strings, so changing a
     * format breaks its assertions.
     */
    public final List<String> calls = new ArrayList<>();
    public final List<SyncRequest> userAttributes = new ArrayList<>();
    public final List<PropertyParcel> properties = new ArrayList<>();
    /**
     * Set to true only by sendMeasurementEnabled; nothing here sets it back to false.
     */
    public boolean measurementEnabled;

    private void record(String call) {
        calls.add(call);
    }

    @Override
    public void sendMeasurementEnabled(Listener listener) {
        measurementEnabled = true;
        record("measurementEnabled " + listener.packageName);
    }

    @Override
    public void handleCommand(DeviceCommand command, Listener listener) {
        record("event " + command.name + " " + listener.packageName);
    }

    @Override
    public void handleSyncRequest(SyncRequest request, Listener listener) {
        userAttributes.add(request);
        record("userAttribute " + request.name + " " + listener.packageName);
    }

    @Override
    public void handleListener(Listener listener) {
        record("appLaunched " + listener.packageName);
    }

    @Override
    public void handleCommandForApp(DeviceCommand command, String appId, String origin) {
        record("event " + command.name + " " + appId + " " + origin);
    }

    @Override
    public void resetListener(Listener listener) {
        record("reset " + listener.packageName);
    }

    /**
     * Ignores the listener and the includeInternal flag and returns the internal list itself, so a
     * caller that changes it changes what later calls return.
     */
    @Override
    public List<SyncRequest> getUserAttributes(Listener listener, boolean includeInternal) {
        return userAttributes;
    }

    @Override
    public byte[] serializeCommand(DeviceCommand command, String appId) {
        // Encodes only the command's name, using the platform default charset; the app id plays no
        // part.
        return command.name.getBytes();
    }

    @Override
    public void handleEvent(long time, String name, String value, String appId) {
        // The raw time value is written into the line, so a test must match it digit for digit.
        record("screen " + time + " " + name + " " + value + " " + appId);
    }

    @Override
    public String getListenerId(Listener listener) {
        return listener.packageName;
    }

    @Override
    public void handleProperty(PropertyParcel property, Listener listener) {
        properties.add(property);
        record("property " + property.name + " " + listener.packageName);
    }

    /**
     * Unlike handleProperty there is no listener here, so the line holds only "property" and the
     * name.
     */
    @Override
    public void handlePropertyForApp(PropertyParcel property) {
        properties.add(property);
        record("property " + property.name);
    }

    @Override
    public List<SyncRequest> getUserAttributesByName(String prefix, String name, boolean includeInternal, Listener listener) {
        return userAttributes;
    }

    @Override
    public List<SyncRequest> getUserAttributesForApp(String appId, String prefix, String name, boolean includeInternal) {
        return userAttributes;
    }

    @Override
    public List<PropertyParcel> getProperties(String prefix, String name, Listener listener) {
        return properties;
    }

    @Override
    public List<PropertyParcel> getPropertiesForApp(String appId, String prefix, String name) {
        return properties;
    }

    /**
     * Records the update without changing any stored state.
     */
    @Override
    public void updateListener(Listener listener) {
        record("update " + listener.packageName);
    }
}
