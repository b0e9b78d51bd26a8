package com.solrerio;

/**
 * Stand-in for the crash-reporting SDK's retry policy that travels with a retry state; nothing
 * here reads it.
 */
public interface SampleConfig {
}
