package com.solrerio;

/**
 * Stand-in for the fitness web SDK's Stats model, which no registry serves: the type that its Gson
 * adapter reads into DefaultStats.
 */
public interface Stats {
}
