package com.evlaria.ble.obfuscated;

/**
 * Stand-in for the platform scanner of Android 4.3 to 4.4 (no radio here): the same as the
 * LollipopBleScanner stand-in.
 */
public class JellyBeanBleScanner extends LollipopBleScanner {
}
