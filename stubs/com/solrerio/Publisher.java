package com.solrerio;

/**
 * Stand-in for the components library's event publisher; nothing here publishes through it.
 */
public interface Publisher {
}
