package com.solrerio;

/**
 * Stand-in for the wearable SDK's channel events as its service sends them.
 */
public interface ChannelCallback {
    void onChannelOpened(RemoteChannel channel);

    void onChannelClosed(RemoteChannel channel, int closeReason, int appSpecificErrorCode);

    void onInputClosed(RemoteChannel channel, int closeReason, int appSpecificErrorCode);

    void onOutputClosed(RemoteChannel channel, int closeReason, int appSpecificErrorCode);
}
