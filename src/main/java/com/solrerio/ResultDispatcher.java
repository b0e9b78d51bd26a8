/*
 * Runnable that hands one SyncResult to the owner's helper when run. It calls prepare on that
 * helper first and then deliverResult, fetching the helper for each call.
 */
package com.solrerio;

public final class ResultDispatcher implements Runnable {
  public final DataSyncManager owner;
  public final SyncResult result;
  public ResultDispatcher(DataSyncManager owner, SyncResult result) {
    this.owner = owner;
    this.result = result;
  }

  @Override
  public final void run() {
    DataSyncManager.getHelper(owner).prepare();
    DataSyncManager.getHelper(owner).deliverResult(result);
  }
}
