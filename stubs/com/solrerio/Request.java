package com.solrerio;

/**
 * Stand-in for the fitness web SDK's base of the API's entities, which no registry serves; T is
 * the entity's reference type.
 */
public interface Request<T> {
}
