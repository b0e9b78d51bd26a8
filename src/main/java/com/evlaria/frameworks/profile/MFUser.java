package com.evlaria.frameworks.profile;

/**
 * The signed-in user's account and profile.
 */
public class MFUser {
}
