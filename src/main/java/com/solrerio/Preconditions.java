/*
 * Null checks that return the reference unchanged, so they can wrap assignments. Otherwise they
 * throw NullPointerException, carrying the given message in the two-argument form.
 */
package com.solrerio;

public final class Preconditions {
    public static <T> T checkNotNull(T reference) {
        if (reference != null) {
            return reference;
        }
        throw new NullPointerException();
    }

    public static <T> T checkNotNull(T reference, String errorMessage) {
        if (reference != null) {
            return reference;
        }
        throw new NullPointerException(errorMessage);
    }
}
