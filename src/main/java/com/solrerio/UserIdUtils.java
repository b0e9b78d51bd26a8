package com.solrerio;

import java.util.UUID;

/**
 * The two halves of a user id (a UUID): its most and least significant bits; the hash of any other
 * id for both.
 */
public final class UserIdUtils {
    private UserIdUtils() {
    }

    public static long primaryValue(String userId) {
        try {
            return UUID.fromString(userId).getMostSignificantBits();
        } catch (IllegalArgumentException | NullPointerException e) {
            return String.valueOf(userId).hashCode();
        }
    }

    public static long secondaryValue(String userId) {
        try {
            return UUID.fromString(userId).getLeastSignificantBits();
        } catch (IllegalArgumentException | NullPointerException e) {
            return String.valueOf(userId).hashCode();
        }
    }
}
