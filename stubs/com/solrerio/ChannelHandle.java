package com.solrerio;

/**
 * Stand-in for the wearable SDK's channel implementation: a channel by node and path.
 */
public final class ChannelHandle implements RemoteChannel {
    public final String nodeId;
    public final String path;

    public ChannelHandle(String nodeId, String path) {
        this.nodeId = nodeId;
        this.path = path;
    }

    @Override
    public String getPath() {
        return path;
    }
}
