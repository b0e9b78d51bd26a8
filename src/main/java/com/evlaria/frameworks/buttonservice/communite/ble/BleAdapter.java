package com.evlaria.frameworks.buttonservice.communite.ble;

import com.evlaria.ble.shine.ShineFeature;
import com.evlaria.frameworks.buttonservice.model.Alarm;
import com.evlaria.frameworks.buttonservice.model.Mapping;

import java.util.List;

/**
 * The device calls that the sessions make and that the SDK has no request frame for: the GATT
 * client of a device that takes them implements this. Each call returns whether the device did it.
 */
public interface BleAdapter {
    boolean isSupportedFeature(ShineFeature feature);

    List<Mapping> getLinkMappings();

    boolean clearAllMappings();

    boolean setLinkMappings(List<Mapping> mappings);

    boolean setStreaming(boolean enable);

    boolean setHidConnected(boolean connected);

    /** The second time zone's offset in minutes, or null when it could not be read. */
    Short readSecondTimezone();

    boolean setAlarms(List<Alarm> alarms);

    /** Tracks a countdown to endedAt (ms) on the hands; 0 stops it. */
    boolean setCountDown(long endedAt);
    /** Calibration mode: the hands stop and move only on calls; stopCalibration ends it. */
    boolean startCalibration();

    boolean stopCalibration();

    /** Puts the hands at twelve o'clock. */
    boolean resetHands();

    /** Moves one hand (0 hour, 1 minute, 2 sub-eye) by steps, clockwise when positive. */
    boolean moveHand(int hand, int steps);

    /** The battery level in percent, or null when it could not be read. */
    Integer readBatteryLevel();

    /** The version of the firmware that the device runs, or null when it could not be read. */
    String readFirmwareVersion();
    /** Moves the hands to the angle (361: vibrates instead) for a notification, for timeout ms. */
    boolean playHands(int timeout, int[] handIds, int degrees);

    boolean setColor(int colorId);

    boolean playHaptic(int type, int duration);

    boolean playVibration();
}
