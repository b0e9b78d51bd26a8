package com.solrerio;

/**
 * Stand-in for the fitness web SDK's DerivedDataSourceConfiguration as the API sends it, which no registry serves: a
 * resource with its links.
 */
public class DefaultDerivedDataSourceConfiguration extends LinkedResource implements DerivedDataSourceConfiguration {
}
