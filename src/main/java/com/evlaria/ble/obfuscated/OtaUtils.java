package com.evlaria.ble.obfuscated;

import com.evlaria.ble.util.LogUtils;

/**
 * Helpers of the firmware update.
 */
public class OtaUtils {
    public static final String TAG = LogUtils.getTag(OtaUtils.class);
    /** Bytes of firmware in one write on the data characteristic. */
    public static final int PACKET_SIZE = 20;

    public static void logRetry() {
        LogUtils.warn(TAG, "chunk failed, retrying");
    }

    public static void logAck() {
        LogUtils.debug(TAG, "chunk acknowledged");
    }

    /** The pause, in milliseconds, between two packets for a device that takes chunkSpeed bytes per millisecond. */
    public static float chunkProgress(float chunkSpeed) {
        return chunkSpeed > 0 ? PACKET_SIZE / chunkSpeed : 0;
    }
}
