package com.solrerio;

/**
 * The part of the object graph that finds and saves app filters.
 */
public class AppFilterComponent {
    public final AppFilterLookup lookup;

    public AppFilterComponent(AppFilterLookup lookup) {
        this.lookup = lookup;
    }
}
