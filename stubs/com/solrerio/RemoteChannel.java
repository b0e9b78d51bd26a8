package com.solrerio;

/**
 * Stand-in for the wearable SDK's channel as its service reports it.
 */
public interface RemoteChannel extends Channel {
}
