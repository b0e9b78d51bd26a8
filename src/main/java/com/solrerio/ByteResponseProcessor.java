/*
 * Component tied to a ComponentHost. decodeBytes runs the initialization check and then the host's
 * worker-thread check before doing anything else, and onInitialize reports false.
 */
package com.solrerio;

public final class ByteResponseProcessor extends InitializableComponent {
    public ByteResponseProcessor(ComponentHost componentHost) {
        super(componentHost);
    }

    @Override
    public final boolean onInitialize() {
        return false;
    }

    public final byte[] decodeBytes(DeviceCommand deviceCommand, String value) {
        checkInitialized();
        host.checkOnWorkerThread();
        throw null;
    }
}
