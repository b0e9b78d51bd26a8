package com.solrerio;

/**
 * Stand-in for the fitness web SDK's Stats as the API sends it, which no registry serves: a
 * resource with its links.
 */
public class DefaultStats extends LinkedResource implements Stats {
}
