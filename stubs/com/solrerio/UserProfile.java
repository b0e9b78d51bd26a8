package com.solrerio;

/**
 * Stand-in for the fitness web SDK's user profile photo, which no registry serves: the resource
 * with its links (self, and the image's).
 */
public class UserProfile extends LinkedResource {
}
