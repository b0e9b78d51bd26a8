package com.solrerio;

/**
 * Stand-in for the Places SDK's place, as a buffer of places hands it out.
 */
public interface Place extends PlaceItem {
}
