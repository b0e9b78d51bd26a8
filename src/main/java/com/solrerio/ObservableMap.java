/*
 * Marker interface that extends Map without adding any methods of its own.
 */
package com.solrerio;

import java.util.Map;

public interface ObservableMap<K, V> extends Map<K, V> {
}
