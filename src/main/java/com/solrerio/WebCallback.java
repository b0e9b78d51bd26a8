package com.solrerio;

/**
 * What a WebCallbackClient reports to; the tree calls no member of it.
 */
public interface WebCallback {
}
