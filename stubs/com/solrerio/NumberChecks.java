package com.solrerio;

/**
 * Stand-in for Guava's non-negative size check (CollectPreconditions.checkNonnegative), which Guava
 * keeps package-private.
 */
public final class NumberChecks {
    public static int checkNonNegative(int value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " must not be negative: " + value);
        }
        return value;
    }
}
