/*
 * Runs one sync on the manager's worker. The worker is fetched and ensureInitialized is called on
 * it, then it is fetched again and given the request and listener, so process always follows that
 * call within the same run.
 */
package com.solrerio;

public final class TaskRunnable implements Runnable {
    public final DataSyncManager localDataSyncManager;
    public final SyncRequest localSyncRequest;
    public final Listener localListener;

    public TaskRunnable(DataSyncManager dataSyncManager, SyncRequest syncRequest, Listener listener) {
        this.localDataSyncManager = dataSyncManager;
        this.localSyncRequest = syncRequest;
        this.localListener = listener;
    }

    @Override
    public final void run() {
        DataSyncManager.getWorker(this.localDataSyncManager).ensureInitialized();
        DataSyncManager.getWorker(this.localDataSyncManager).process(this.localSyncRequest, this.localListener);
    }
}
