package com.solrerio;

/**
 * Stand-in for the fitness web SDK's WorkoutAggregates model, which no registry serves: the type
 * that its Gson adapter reads into DefaultWorkoutAggregates.
 */
public interface WorkoutAggregates {
}
