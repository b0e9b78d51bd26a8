package com.solrerio;

/**
 * Stand-in for the Places SDK's place: a row that can be frozen into a place entity.
 */
public interface PlaceItem {
    Object freeze();
}
