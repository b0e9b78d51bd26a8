package com.solrerio;

/**
 * Stand-in for the fitness web SDK's WorkoutAggregates as the API sends it, which no registry serves: a
 * resource with its links.
 */
public class DefaultWorkoutAggregates extends LinkedResource implements WorkoutAggregates {
}
