package com.evlaria.ble.shine;

/**
 * How the device streams button events: packets of mapped events and the link's heartbeat interval.
 */
public class ShineStreamingConfiguration {
    public int mNumberOfMappedEventPackets;
    public int mConnectionHeartbeatInterval;
}
