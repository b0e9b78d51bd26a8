/*
 * When run, it has the sync manager build a command from the stored request and listener. It then
 * prepares the manager's command handler and gives it that command with the same listener. The
 * handler is prepared before it handles the command.
 */
package com.solrerio;

public final class TaskRunnable2 implements Runnable {
    public TaskRunnable2(DataSyncManager dataSyncManager, DeviceCommand deviceCommand, Listener listener) {
        manager = dataSyncManager;
        request = deviceCommand;
        this.listener = listener;
    }

    @Override
    public final void run() {
        DeviceCommand abstractDeviceCommand = manager.prepareCommand(request, listener);
        DataSyncManager.getCommandHandler(manager).prepare();
        DataSyncManager.getCommandHandler(manager).handle(abstractDeviceCommand, listener);
    }

    public final DataSyncManager manager;

    public final DeviceCommand request;

    public final Listener listener;
}
