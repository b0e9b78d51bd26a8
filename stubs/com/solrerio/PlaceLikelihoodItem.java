package com.solrerio;

/**
 * Stand-in for the Places SDK's place likelihood: a row that can be frozen.
 */
public interface PlaceLikelihoodItem {
    Object freeze();
}
