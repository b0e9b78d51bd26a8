package io.fabric.sdk.android.services.concurrency;

/**
 * Stand-in for Fabric's task priorities (not served), lowest first.
 */
public enum Priority {
    LOW, NORMAL, HIGH, IMMEDIATE
}
