package com.solrerio;

/**
 * Stand-in for the components library's base container.
 */
public abstract class ComponentBase implements ComponentContainer {
}
