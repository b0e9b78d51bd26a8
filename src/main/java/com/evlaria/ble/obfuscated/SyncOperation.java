/*
 * Drives an activity sync as a chain of phases. start sends a sync-info request. createRequest
 * builds each later request for file ACTIVITY_FILES plus state.index, starting at state.offset.
 * continueSync then moves on to the next file or to the end. SyncState carries the file count,
 * index and offset from one phase to the next. With finalChunk set, the sync succeeds once the
 * last file is read; otherwise it ends with an erase request. When an abort this operation asked
 * for is answered, the sync either starts over from the info request or fails.
 */
package com.evlaria.ble.obfuscated;

import android.os.Bundle;

import com.evlaria.ble.shine.ShineActionID;
import com.evlaria.ble.shine.ShineProfile;
import com.evlaria.ble.shine.error.ShineError;
import com.evlaria.ble.util.MutableBoolean;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Reads the activity files of the device one after the other, hands each payload to the dispatcher,
 * then erases the files. Subclasses read the answers in onPhaseResponse.
 */
public abstract class SyncOperation extends BleAction {
    public interface ResponseDispatcher {
        void dispatch(SyncOperation operation, byte[] payload, Bundle extraData, MutableBoolean interrupted, int option);
    }

    /** Files on the device, files erased, the file being read and where reading resumes in it. */
    public static class SyncState {
        public int total;
        public int sent;
        public int index;
        public long offset;
    }

    public final ShineProfile.SyncCallback callback;
    public final ResponseDispatcher dispatcher;
    public final boolean eraseFirst;
    public final boolean finalChunk;
    /**
     * There is one instance per operation; continueSync resets offset to 0 and advances index, so
     * each new file is read from its start.
     */
    public final SyncState state = new SyncState();
    /**
     * Checked and cleared in onPhaseEvent, so only the first event of an abort that was asked for
     * restarts or ends the sync.
     */
    public boolean abortRequested;
    public int dispatchOption;

    public SyncOperation(ActionListener listener, ShineProfile.SyncCallback callback, ResponseDispatcher dispatcher, boolean eraseFirst, boolean finalChunk) {
        super(ShineActionID.SYNC, "phaseSync", listener);
        this.callback = callback;
        this.dispatcher = dispatcher;
        this.eraseFirst = eraseFirst;
        this.finalChunk = finalChunk;
    }

    @Override
    public void start() {
        super.start();
        runPhase(createRequest(SyncInfoRequest.class));
    }

    public BleRequest createRequest(Class<? extends BleRequest> cls) {
        // Files are numbered from ACTIVITY_FILES: with index 2 the request targets ACTIVITY_FILES
        // + 2, cast to short.
        short file = (short) (FileRequest.ACTIVITY_FILES + state.index);
        if (cls.equals(DataChunkRequest.class)) {
            DataChunkRequest request = new DataChunkRequest();
            request.initialize(file, state.offset, 0, 0);
            return request;
        } else if (cls.equals(DataOffsetRequest.class)) {
            return new DataOffsetRequest();
        } else if (cls.equals(PayloadRequest.class)) {
            return new PayloadRequest(file);
        } else if (cls.equals(FileEraseActivityRequest.class)) {
            FileEraseActivityRequest request = new FileEraseActivityRequest();
            // This request gets no initialize call, so its frame is built here before it is run.
            request.buildRequestData();
            return request;
        } else if (cls.equals(OtaAbortRequest.class)) {
            OtaAbortRequest request = new OtaAbortRequest();
            // The abort targets the firmware file, which stops a transfer in progress rather than
            // touching an activity file.
            request.initialize(FileRequest.FIRMWARE);
            return request;
        }
        // Any other class, SyncInfoRequest included, falls back to a fresh info request.
        return new SyncInfoRequest();
    }

    /** Goes on after a payload: the next file, or erasing once all are read. */
    public void continueSync() {
        // Example: with total 3 and index 1, index becomes 2 and the third file is read from
        // offset 0. From index 2 it becomes 3, which ends the reading.
        state.offset = 0;
        state.index++;
        if (state.index < state.total) {
            runPhase(createRequest(DataChunkRequest.class));
        } else if (finalChunk) {
            finish(ResultState.RESULT_SUCCESS);
        } else {
            runPhase(createRequest(FileEraseActivityRequest.class));
        }
    }

    /** A device busy with a file transfer is told to stop it; the sync then starts over. */
    @Override
    public void onPhaseEvent(BleRequest request, int code, PhaseEvent event) {
        // The base class sees every event first; only the answer to an abort that this operation
        // asked for is handled here.
        super.onPhaseEvent(request, code, event);
        if (request instanceof OtaAbortRequest && abortRequested) {
            abortRequested = false;
            // Code 0 is the profile's code for a write that succeeded; the sync then starts again
            // from the info request.
            if (code == 0) {
                runPhase(createRequest(SyncInfoRequest.class));
            } else {
                finish(resultStateFrom(event));
            }
        }
    }

    public void finish(ResultState state) {
        finalState = state;
        if (state == ResultState.RESULT_SUCCESS) {
            error = null;
            BleRequest.complete(this);
            callback.onSyncCompleted(new ShineProfile.ActionResult(ShineProfile.ResultCode.SUCCEEDED, null));
        } else {
            // The error names the request current at the failure, so currentRequest must be set by
            // then; a timeout reports TIMED_OUT and any other failure reports FAILED.
            error = new ShineError(ShineError.Domain.PHASE_ACTION_ERROR, getActionId(), currentRequest.getEventID(), toErrorCode(state));
            BleRequest.abort(this);
            callback.onSyncCompleted(new ShineProfile.ActionResult(state == ResultState.RESULT_TIMED_OUT ? ShineProfile.ResultCode.TIMED_OUT : ShineProfile.ResultCode.FAILED, error));
        }
    }

    @Override
    public void onFinished(boolean success) {
        // When the link drops, the profile calls this with false for every running and queued
        // action; the callback gets the code resultCodeFor gives and the stored error.
        super.onFinished(success);
        callback.onSyncCompleted(new ShineProfile.ActionResult(resultCodeFor(success), error));
    }

    @Override
    public Set<String> getCharacteristicUUIDs() {
        // The profile looks up both characteristics before start, which turns on their
        // notifications before the first request is written.
        return new HashSet<>(Arrays.asList(FileRequest.CONTROL_UUID, FileRequest.DATA_UUID));
    }
}
