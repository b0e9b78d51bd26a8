/*
 * Converts between byte arrays, hex text and signed or unsigned integer widths. Hex output is
 * uppercase with two digits per byte. The narrowing helpers turn negative input into zero rather
 * than wrapping it.
 */
package com.evlaria.ble.obfuscated;

import java.util.Locale;

public class ByteUtils {
    /**
     * Null gives an empty string so callers can concatenate without a check; the hex comes from
     * the identity hash, not hashCode().
     */
    public static String identityHashHex(Object object) {
        if (object == null) {
            return "";
        }
        return Integer.toHexString(System.identityHashCode(object));
    }

    public static String toHexString(byte[] bytes) {
        return toHexStringWithSeparator(bytes, "");
    }

    /**
     * Emits bytes from last to first, so {0x01, 0x0A} becomes "0A01", reading a little-endian
     * value in normal order.
     */
    public static String toReverseHexString(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        final StringBuilder builder = new StringBuilder();
        for (int i = bytes.length - 1; i >= 0; i--) {
            builder.append(String.format(Locale.US, "%02X", bytes[i]));
        }
        return builder.toString();
    }

    /**
     * The separator goes only between bytes: {0x01, 0xAB} with ":" gives "01:AB"; null or empty
     * input returns null, not an empty string.
     */
    public static String toHexStringWithSeparator(byte[] bytes, String separator) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        final String format = "%02X" + separator;
        final StringBuilder builder = new StringBuilder();
        int i;
        for (i = 0; i < bytes.length - 1; i++) {
            builder.append(String.format(Locale.US, format, bytes[i]));
        }
        // For any non-empty array the loop stops with i at length - 1, so the last byte is
        // appended without a trailing separator.
        if (i == bytes.length - 1) {
            builder.append(String.format(Locale.US, "%02X", bytes[i]));
        }
        return builder.toString();
    }

    /**
     * Negatives gain 65536, so -1 becomes 65535.
     */
    public static int toUnsignedInt(short value) {
        if (value < 0) {
            return 65536 + value;
        }
        return value;
    }

    public static short toUnsignedShort(byte value) {
        if (value < 0) {
            return (short) (256 + value);
        }
        return (short) value;
    }

    /**
     * Negatives map to 0 and other values keep only their low 8 bits, so 300 becomes 44.
     */
    public static byte shortToByte(short value) {
        if (value >= 0) {
            return (byte) (value & 255);
        }
        return (byte) 0;
    }

    public static boolean isNonZero(byte value) {
        return value != 0;
    }

    public static byte booleanToByte(boolean value) {
        return (byte) (value ? 1 : 0);
    }

    /**
     * Negative longs give 0; others keep the low 32 bits, so values of 2^31 or more come out
     * negative as an int.
     */
    public static int longToInt(long value) {
        if (value >= 0) {
            return (int) (value & 4294967295L);
        }
        return 0;
    }

    public static long intToUnsignedLong(int value) {
        if (value < 0) {
            return value + 4294967296L;
        }
        return value;
    }

    public static short intToShort(int value) {
        if (value >= 0) {
            return (short) (65535 & value);
        }
        return (short) 0;
    }

    /**
     * Two-byte little-endian form of the low 16 bits: 0x1234 gives {0x34, 0x12}, and higher bits
     * are dropped.
     */
    public static byte[] intToBytes(int value) {
        int val1 = (value & 0xFF);
        int val2 = (value >> 8 & 0xFF);
        return new byte[]{(byte) val1, (byte) val2};
    }
}
