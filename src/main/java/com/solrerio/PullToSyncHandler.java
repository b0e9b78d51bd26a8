package com.solrerio;

import in.srain.cube.views.ptr.PtrHandler;

/**
 * What a dashboard does when pulled: whether it may sync now, and the sync.
 */
public abstract class PullToSyncHandler implements PtrHandler {
}
