package com.evlaria.frameworks.buttonservice.model;

/**
 * A link mapping: the action that a button of the watch triggers.
 */
public class Mapping {
    private int action;

    public Mapping(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }

    @Override
    public String toString() {
        return "Mapping{action=" + action + "}";
    }
}
