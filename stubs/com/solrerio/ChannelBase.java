package com.solrerio;

/**
 * Stand-in for the wearable SDK's base of its channel helpers.
 */
public abstract class ChannelBase {
}
