package com.solrerio;

/**
 * Empty marker interface; types implement it only to be tagged.
 */
public interface Marker {
}
