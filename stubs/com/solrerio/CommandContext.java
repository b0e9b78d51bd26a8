package com.solrerio;

/**
 * Stand-in for the SDK's context of a command, which SaveTaskCommand is given and does not keep.
 */
public interface CommandContext {
}
