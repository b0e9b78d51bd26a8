/*
 * Checks sign-up and log-in input: an email must match Android's address pattern, and a password
 * must have at least seven characters.
 */
package com.evlaria.frameworks.profile;

import android.text.TextUtils;
import android.util.Patterns;

public final class MFUserValidation {
    public static final int PASSWORD_MIN_LENGTH = 7;

    public static boolean isEmailValid(String email) {
        // A null or empty value fails first; spaces around the address are trimmed before
        // matching.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    public static boolean isPasswordValid(String password) {
        return password != null && password.length() >= PASSWORD_MIN_LENGTH;
    }
}
