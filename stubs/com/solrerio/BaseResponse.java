package com.solrerio;

/**
 * Stand-in for the fitness web SDK's base of an API answer, which no registry serves: an answer
 * with its links.
 */
public class BaseResponse extends LinkedResource {
}
