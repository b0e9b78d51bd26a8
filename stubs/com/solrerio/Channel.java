package com.solrerio;

/**
 * Stand-in for the wearable SDK's channel to a node: a path that streams run over.
 */
public interface Channel {
    String getPath();
}
