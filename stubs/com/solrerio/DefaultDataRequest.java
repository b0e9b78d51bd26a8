package com.solrerio;

/**
 * Stand-in for the fitness web SDK's workout as the API sends it, which no registry serves: a
 * resource with its links.
 */
public class DefaultDataRequest extends LinkedResource implements DataRequest {
}
