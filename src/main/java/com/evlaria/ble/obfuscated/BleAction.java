package com.evlaria.ble.obfuscated;

import com.evlaria.ble.shine.ActionID;
import com.evlaria.ble.shine.ShineProfile;
import com.evlaria.ble.shine.error.ShineError;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

/**
 * A flow of requests that a profile runs on one device. runPhase hands a request to the listener,
 * which writes it; the listener reports each write through onPhaseEvent (0 written, 1 failed, 2 timed
 * out, 3 characteristic not supported) and each answer through onPhaseResponse (0 read, 1 unreadable,
 * 2 no answer in time). The action ends itself with BleRequest.complete or BleRequest.abort.
 */
public abstract class BleAction {
    public interface ActionListener {
        void runRequest(BleAction action, BleRequest request);

        void onActionFinished(BleAction action, boolean completed);
    }

    public enum ResultState {
        RESULT_UNKNOWN,
        RESULT_SUCCESS,
        RESULT_RECEIVE_RESPONSE_FAILED,
        RESULT_TIMED_OUT,
        RESULT_REQUEST_ERROR,
        RESULT_UNSUPPORTED,
        RESULT_DATA_TRANSFER_FAILED,
        RESULT_RESPONSE_PARSE_ERROR,
        RESULT_INTERRUPTED,
        RESULT_FLOW_BROKEN
    }

    /** What the link reported for a write: its GATT status. */
    public static class PhaseEvent {
        public final int status;

        public PhaseEvent(int status) {
            this.status = status;
        }
    }

    public final ActionID actionId;
    public final String name;
    public final ActionListener listener;
    public BleRequest currentRequest;
    public ResultState finalState = ResultState.RESULT_UNKNOWN;
    public ShineError error;

    public BleAction(ActionID actionId, String name, ActionListener listener) {
        this.actionId = actionId;
        this.name = name;
        this.listener = listener;
    }

    public void start() {
    }

    public void runPhase(BleRequest request) {
        this.currentRequest = request;
        listener.runRequest(this, request);
    }

    public void onPhaseEvent(BleRequest request, int code, PhaseEvent event) {
    }

    public void onPhaseResponse(BleRequest request, int code) {
    }

    /** Progress of raw data that the action streams: written bytes of length, or a failed write. */
    public void onProgress(int result, int length, int progress) {
    }

    /** The profile stops the action from outside, e.g. when the link drops. */
    public void onFinished(boolean success) {
        this.finalState = getCancelResult(success);
    }

    public ResultState getCancelResult(boolean success) {
        return success ? ResultState.RESULT_SUCCESS : ResultState.RESULT_INTERRUPTED;
    }

    public ActionID getActionId() {
        return actionId;
    }

    public int getErrorCode() {
        return toErrorCode(finalState);
    }

    public static int toErrorCode(ResultState state) {
        return state.ordinal();
    }

    public ResultState resultStateFrom(PhaseEvent event) {
        return ResultState.RESULT_REQUEST_ERROR;
    }

    public ShineProfile.ResultCode resultCodeFor(boolean success) {
        return success ? ShineProfile.ResultCode.SUCCEEDED : ShineProfile.ResultCode.FAILED;
    }

    public JSONObject getJsonParams() {
        return null;
    }

    /** The characteristics whose notifications the action reads, besides those of its requests. */
    public Set<String> getCharacteristicUUIDs() {
        return new HashSet<>();
    }
}
