/*
 * Adapts a ChannelClient.Listener to the ChannelCallback interface. Each callback converts the
 * RemoteChannel with ChannelUtils.asChannel and forwards it to the wrapped listener, passing the
 * two int arguments unchanged.
 */
package com.solrerio;

public final class ChannelCallbackAdapter implements ChannelCallback {
    public final ChannelClient.Listener listener;

    public ChannelCallbackAdapter(ChannelClient.Listener listener) {
        this.listener = listener;
    }

    @Override
    public final void onChannelOpened(RemoteChannel channel) {
        this.listener.onChannelOpened(ChannelUtils.asChannel(channel));
    }

    @Override
    public final void onInputClosed(RemoteChannel channel, int i, int i2) {
        this.listener.onInputClosed(ChannelUtils.asChannel(channel), i, i2);
    }

    @Override
    public final void onOutputClosed(RemoteChannel channel, int i, int i2) {
        this.listener.onOutputClosed(ChannelUtils.asChannel(channel), i, i2);
    }

    /**
     * Equality and hash both come from the wrapped listener, so two adapters around equal
     * listeners are equal and hash alike, for example as map keys or set members.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ChannelCallbackAdapter.class != obj.getClass()) {
            return false;
        }
        return this.listener.equals(((ChannelCallbackAdapter) obj).listener);
    }

    public final int hashCode() {
        return this.listener.hashCode();
    }

    @Override
    public final void onChannelClosed(RemoteChannel channel, int i, int i2) {
        this.listener.onChannelClosed(ChannelUtils.asChannel(channel), i, i2);
    }
}
