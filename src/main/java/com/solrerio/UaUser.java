package com.solrerio;

/**
 * The user of the fitness web API whom UaManager logged in: their id there.
 */
public class UaUser {
    public final String id;

    public UaUser(String id) {
        this.id = id;
    }
}
