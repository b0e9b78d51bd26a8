package com.solrerio;

/**
 * The values that a setting has before the user chooses one.
 */
public class Defaults {
    /** The delay before a notification's colour plays (a ColorDelay's name). */
    public static final String COLOR_DELAY_DEFAULT = "SHORT";
}
