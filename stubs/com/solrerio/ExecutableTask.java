package com.solrerio;

/**
 * Stand-in for Fabric's marker of a task that its executor can run.
 */
public interface ExecutableTask {
}
