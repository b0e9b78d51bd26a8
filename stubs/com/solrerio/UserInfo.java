package com.solrerio;

/**
 * Stand-in for the fitness web SDK's user, which no registry serves: the type that a UserItem
 * refers to.
 */
public interface UserInfo {
}
