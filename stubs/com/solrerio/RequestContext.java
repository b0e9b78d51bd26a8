package com.solrerio;

/**
 * Stand-in for the fitness web SDK's context of a request, which no registry serves; this API
 * needs nothing from it.
 */
public class RequestContext {
}
