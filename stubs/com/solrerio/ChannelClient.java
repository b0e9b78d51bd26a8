package com.solrerio;

/**
 * Stand-in for the wearable SDK's channel client, with the listener that an app registers.
 */
public abstract class ChannelClient {
    public interface Listener {
        void onChannelOpened(Channel channel);

        void onChannelClosed(Channel channel, int closeReason, int appSpecificErrorCode);

        void onInputClosed(Channel channel, int closeReason, int appSpecificErrorCode);

        void onOutputClosed(Channel channel, int closeReason, int appSpecificErrorCode);
    }
}
