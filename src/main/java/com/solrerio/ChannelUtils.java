/*
 * Turns a Channel into a ChannelHandle by null-checking it and casting it.
 */
package com.solrerio;

public final class ChannelUtils extends ChannelBase {
    public static ChannelHandle asChannel(Channel channel) {
        return checkChannel(channel);
    }

    public static ChannelHandle checkChannel(Channel channel) {
        Preconditions.checkNotNull(channel, "channel must not be null");
        // The cast throws ClassCastException for any Channel that is not a ChannelHandle.
        return (ChannelHandle) channel;
    }
}
