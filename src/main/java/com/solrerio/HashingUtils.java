/*
 * Helpers for power-of-two hash tables: smearHash mixes the bits of a hash code, and tableSize
 * picks a capacity for an expected size and load factor.
 */
package com.solrerio;

public final class HashingUtils {
    public static int MAX_CAPACITY = 1073741824;

    public static int smearHash(int hash) {
        return Integer.rotateLeft(hash * -862048943, 15) * 461845907;
    }

    public static int hashOf(Object o) {
        return smearHash(o == null ? 0 : o.hashCode());
    }

    public static int tableSize(int expectedSize, double loadFactor) {
        int tableSize = Math.max(expectedSize, 2);
        int closestPowerOfTwo = Integer.highestOneBit(tableSize);
        // Size 6 with load 0.75 gives 4 * 0.75 = 3 < 6, so the result is 8. If doubling overflows
        // to a negative value, MAX_CAPACITY is returned.
        if (tableSize > ((int) (((double) closestPowerOfTwo) * loadFactor))) {
            closestPowerOfTwo <<= 1;
            return closestPowerOfTwo > 0 ? closestPowerOfTwo : MAX_CAPACITY;
        }
        return closestPowerOfTwo;
    }
}
