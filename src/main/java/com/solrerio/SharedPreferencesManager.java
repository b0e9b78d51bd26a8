package com.solrerio;

/**
 * The signed-in user's settings of the goal and link screens; the link screen keeps none of its own.
 */
public class SharedPreferencesManager {
}
