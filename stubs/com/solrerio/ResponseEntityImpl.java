package com.solrerio;

/**
 * Stand-in for the fitness web SDK's entity of an API answer, which no registry serves.
 */
public final class ResponseEntityImpl implements ResponseEntity {
    public final String id;

    public ResponseEntityImpl(String id) {
        this.id = id;
    }

    @Override
    public String getId() {
        return id;
    }
}
