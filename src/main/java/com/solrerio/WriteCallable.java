/*
 * Wraps one device write for an executor: call() connects the DataSyncManager's client, then
 * writes the command with its string value through the client's service and returns the response
 * bytes.
 */
package com.solrerio;

import java.util.concurrent.Callable;

public final class WriteCallable implements Callable<byte[]> {
    public final DataSyncManager manager;
    public final DeviceCommand command;
    public final String value;

    public WriteCallable(DataSyncManager dataSyncManager, DeviceCommand deviceCommand, String str) {
        this.manager = dataSyncManager;
        this.command = deviceCommand;
        this.value = str;
    }

    @Override
    public final byte[] call() throws Exception {
        DataSyncManager.getClient(this.manager).connect();
        return DataSyncManager.getClient(this.manager).getService().write(this.command, this.value);
    }
}
