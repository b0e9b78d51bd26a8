package com.solrerio;

/**
 * Stand-in for Fabric's kit callback: told when a kit's initialization ends.
 */
public interface KitCallback<Result> {
    void success(Result result);

    void failure(Exception exception);
}
