package com.solrerio;

/**
 * Stand-in for the fitness web SDK's entity of an API answer, which no registry serves: its id.
 */
public interface ResponseEntity {
    String getId();
}
