/*
 * Runs the same request chain as the basic sync, with two extra steps. When useExtendedSync is
 * set, the sync-info reply is followed by a data offset request that chooses which file to fetch.
 * After each chunk, a payload request must succeed before the stored chunk bytes go to the
 * dispatcher. The payload field carries those bytes from the chunk reply to the payload reply.
 * finalChunk decides whether passing the last file ends the sync or starts the erase loop.
 */
package com.evlaria.ble.obfuscated;

import android.os.Bundle;

import com.evlaria.ble.shine.ShineProfile;
import com.evlaria.ble.util.MutableBoolean;

public class ExtendedSyncOperation extends SyncOperation {
    /**
     * Chunk bytes kept from the DataChunkRequest reply until the PayloadRequest reply arrives and
     * they are dispatched.
     */
    public byte[] payload;
    /**
     * Chooses whether a sync-info reply leads to a DataOffsetRequest or goes straight to a
     * DataChunkRequest.
     */
    public boolean useExtendedSync;

    public ExtendedSyncOperation(BleAction.ActionListener listener, ShineProfile.SyncCallback callback, SyncOperation.ResponseDispatcher dispatcher, boolean useExtendedSync, boolean eraseFirst, boolean finalChunk) {
        super(listener, callback, dispatcher, eraseFirst, finalChunk);
        this.useExtendedSync = useExtendedSync;
    }

    @Override
    public void onPhaseResponse(BleRequest request, int event) {
        // Called after each request completes; the base class handling runs before this method
        // picks the next step.
        super.onPhaseResponse(request, event);
        // event 1: no response received, event 2: request timed out
        if (event == 1) {
            finish(BleAction.ResultState.RESULT_RECEIVE_RESPONSE_FAILED);
        } else if (event == 2) {
            finish(BleAction.ResultState.RESULT_TIMED_OUT);
        } else {
            if (request instanceof SyncInfoRequest) {
                SyncInfoRequest.Response response = ((SyncInfoRequest) request).getResponse();
                if (response.result != 0) {
                    // A failed sync-info reply with status 4 is not reported as an error: it sets
                    // abortRequested and sends an abort request instead.
                    if (response.status == 4) {
                        this.abortRequested = true;
                        runPhase(createRequest(OtaAbortRequest.class));
                    } else {
                        finish(BleAction.ResultState.RESULT_REQUEST_ERROR);
                    }
                } else {
                    // A successful reply resets the counters from the device's count and offset;
                    // with a count of zero the sync succeeds without fetching anything.
                    this.state.total = response.count;
                    this.state.sent = 0;
                    this.state.index = 0;
                    this.state.offset = response.offset;
                    if (this.state.total > 0) {
                        if (this.useExtendedSync) {
                            runPhase(createRequest(DataOffsetRequest.class));
                        } else {
                            runPhase(createRequest(DataChunkRequest.class));
                        }
                    } else {
                        finish(BleAction.ResultState.RESULT_SUCCESS);
                    }
                }
            } else if (request instanceof DataOffsetRequest) {
                DataOffsetRequest.Response offsetResponse = ((DataOffsetRequest) request).getResponse();
                if (offsetResponse.result != 0) {
                    finish(BleAction.ResultState.RESULT_REQUEST_ERROR);
                    return;
                }
                // The device reports file indexes starting at 256
                this.state.index = (short) (offsetResponse.rawIndex - 256);
                // For example, rawIndex 258 gives index 2, which is fetched when total is 5.
                // rawIndex 261 gives index 5, which is past the last file.
                if (this.state.index < this.state.total) {
                    runPhase(createRequest(DataChunkRequest.class));
                } else if (this.finalChunk) {
                    finish(BleAction.ResultState.RESULT_SUCCESS);
                } else {
                    runPhase(createRequest(FileEraseActivityRequest.class));
                }
            } else if (request instanceof DataChunkRequest) {
                DataChunkRequest.DataChunkResponse chunkResponse = ((DataChunkRequest) request).getResponse();
                if (chunkResponse.result != 0) {
                    finish(BleAction.ResultState.RESULT_REQUEST_ERROR);
                } else if (this.eraseFirst) {
                    runPhase(createRequest(FileEraseActivityRequest.class));
                } else {
                    // Stored in the field because dispatch waits for the reply to the payload
                    // request that follows.
                    this.payload = chunkResponse.payload;
                    runPhase(createRequest(PayloadRequest.class));
                }
            } else if (request instanceof PayloadRequest) {
                if (((PayloadRequest) request).getResponse().result != 0) {
                    finish(BleAction.ResultState.RESULT_REQUEST_ERROR);
                    return;
                }
                float progress = 0.0f;
                if (this.state.total != 0) {
                    // Progress counts the current file as done: index 2 of total 5 gives 3/5 =
                    // 0.6. A zero total leaves progress at 0.
                    progress = (1.0f * ((float) (this.state.index + 1))) / ((float) this.state.total);
                }
                if (this.payload == null) {
                    finish(BleAction.ResultState.RESULT_RESPONSE_PARSE_ERROR);
                    return;
                }
                Bundle extraData = new Bundle();
                extraData.putFloat("com.evlaria.ble.Shine.ShineProfile.syncProgressDataKey", progress);
                // The dispatcher can set this flag to stop the sync; if it stays false,
                // continueSync moves on to the next step.
                MutableBoolean interrupted = new MutableBoolean(false);
                this.dispatcher.dispatch(this, this.payload, extraData, interrupted, this.dispatchOption);
                if (!interrupted.getValue()) {
                    continueSync();
                } else {
                    finish(BleAction.ResultState.RESULT_INTERRUPTED);
                }
            } else if (request instanceof FileEraseActivityRequest) {
                FileEraseRequest.Response eraseResponse = ((FileEraseActivityRequest) request).getResponse();
                // Once every file has been handled, the device reports status 1 or 2 when nothing is left to erase
                if (this.state.sent >= this.state.total && eraseResponse.result == 1 && (eraseResponse.status == 2 || eraseResponse.status == 1)) {
                    finish(BleAction.ResultState.RESULT_SUCCESS);
                    return;
                }
                // Any other nonzero result, including result 1 while sent is still below total,
                // ends with an error.
                if (eraseResponse.result != 0) {
                    finish(BleAction.ResultState.RESULT_REQUEST_ERROR);
                    return;
                }
                // Each successful erase counts one file and requests another. The loop ends once
                // sent has reached total and a reply carries result 1 with status 1 or 2.
                this.state.sent++;
                runPhase(createRequest(FileEraseActivityRequest.class));
            }
        }
    }
}
