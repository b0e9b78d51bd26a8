package com.solrerio;

import java.io.Serializable;

/**
 * Stand-in for the fitness web SDK's entry of a user-stats list, which no registry serves.
 */
public class StatEntry implements Serializable {
}
