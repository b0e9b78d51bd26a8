/*
 * Marker interface for types comparable with other Prioritized values; it adds no methods of its
 * own.
 */
package com.solrerio;

public interface Prioritized extends Comparable<Prioritized> {
}
