package com.evlaria.ble.obfuscated;

import com.evlaria.ble.shine.ShineProfile;

/**
 * A device restarts into its new firmware as soon as it takes the end request, so a link that is
 * gone after the end request means that the update went through, whatever the write reported.
 */
public class OtaResponseChecker {
    public static boolean check(BleRequest request, ShineProfile profile, String address) {
        return request instanceof OtaEndRequest && (!profile.isConnected() || !profile.getAddress().equals(address));
    }
}
