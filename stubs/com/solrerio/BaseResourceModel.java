package com.solrerio;

/**
 * Stand-in for the fitness web SDK's base of its data source models, which no registry serves: a
 * resource with its links.
 */
public class BaseResourceModel extends LinkedResource {
}
