/*
 * Runs a caller-given list of requests one after another and reports the outcome through
 * ResultCallback. start() calls advance(0), and later events and responses call advance with their
 * code; advance either sends phases.get(phaseIndex) and moves the index on, or ends the action.
 * onPhaseEvent and onPhaseResponse record only the first failure in resultState, error and
 * actionResult, and advance reads these once the list is used up. A non-zero code stops the run at
 * once unless skipFailRequest is set; in that case the remaining phases run and the first recorded
 * failure is reported at the end.
 */
package com.evlaria.ble.obfuscated;

import android.os.Bundle;

import com.evlaria.ble.shine.ActionID;
import com.evlaria.ble.shine.ShineProfile;
import com.evlaria.ble.shine.error.ShineError;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class MultiPhaseAction extends BleAction {
    public ShineProfile.ActionResult actionResult;
    public ResultCallback callback;
    public JSONObject jsonParams = null;
    public List<BleRequest> phases;
    /**
     * Taken from the list's size in the constructor, so later changes to the list are not counted.
     */
    public int phaseCount;
    /**
     * Index of the next phase to send; it grows only in the branch of advance that sends a phase.
     */
    public int phaseIndex;
    /**
     * Stays RESULT_UNKNOWN until the first failure; the handlers only assign it while it is still
     * RESULT_UNKNOWN, so later failures do not overwrite the first.
     */
    public ResultState resultState;
    // When set, a failed phase does not stop the remaining phases from running.
    public boolean skipFailRequest;

    public interface ResultCallback {
        void onActionResult(BleAction baseAction, List<BleRequest> list, ShineProfile.ActionResult actionResult);
    }

    public MultiPhaseAction(ActionID actionID, String str, List<BleRequest> list, ActionListener actionListener, ResultCallback resultCallback, JSONObject... jSONObjectArr) {
        super(actionID, str, actionListener);
        this.phases = list;
        this.phaseCount = this.phases.size();
        this.phaseIndex = 0;
        this.callback = resultCallback;
        this.actionResult = null;
        this.resultState = ResultState.RESULT_UNKNOWN;
        // Only the first JSON object is kept; a null or empty array leaves jsonParams null.
        if (jSONObjectArr != null && jSONObjectArr.length > 0) {
            this.jsonParams = jSONObjectArr[0];
        }
    }

    public MultiPhaseAction(ActionID actionID, String str, List<BleRequest> list, ActionListener actionListener, ResultCallback resultCallback, Bundle bundle, JSONObject... jSONObjectArr) {
        this(actionID, str, list, actionListener, resultCallback, jSONObjectArr);
        // Without a bundle, or without this key in it, skipFailRequest stays false and a failure
        // stops the run.
        if (bundle != null) {
            this.skipFailRequest = bundle.getBoolean("com.evlaria.ble.shine.controller.runOptionSkipFailRequest", false);
        }
    }

    // Runs the next phase, or finishes the action once all phases are done or one has failed.
    private void advance(int i) {
        if (i != 0 && !this.skipFailRequest) {
            this.finalState = this.resultState;
            BleRequest.abort(this);
            this.callback.onActionResult(this, this.phases, this.actionResult);
        } else if (this.phaseIndex < this.phaseCount) {
            runPhase(this.phases.get(this.phaseIndex));
            this.phaseIndex++;
        } else if (this.phaseIndex == this.phaseCount) {
            // RESULT_UNKNOWN means no failure was recorded. Otherwise a failure was recorded
            // without stopping the run, either under skipFailRequest or from a response that came
            // with code 0 but a non-zero result, and that failure is reported here.
            if (this.resultState == ResultState.RESULT_UNKNOWN) {
                this.finalState = ResultState.RESULT_SUCCESS;
                this.error = null;
                BleRequest.complete(this);
                this.callback.onActionResult(this, this.phases, new ShineProfile.ActionResult(ShineProfile.ResultCode.SUCCEEDED, this.error));
                return;
            }
            this.finalState = this.resultState;
            BleRequest.abort(this);
            this.callback.onActionResult(this, this.phases, this.actionResult);
        } else {
            this.finalState = ResultState.RESULT_FLOW_BROKEN;
            this.error = new ShineError(ShineError.Domain.PHASE_ACTION_ERROR, getActionId(), this.currentRequest.getEventID(), getErrorCode());
            BleRequest.abort(this);
            this.callback.onActionResult(this, this.phases, new ShineProfile.ActionResult(ShineProfile.ResultCode.INTERNAL_ERROR, this.error));
        }
    }

    @Override
    public void onFinished(boolean z) {
        super.onFinished(z);
        this.callback.onActionResult(this, this.phases, new ShineProfile.ActionResult(resultCodeFor(z), this.error));
    }

    @Override
    public JSONObject getJsonParams() {
        return this.jsonParams;
    }

    @Override
    public Set<String> getCharacteristicUUIDs() {
        // A set, so phases that share a characteristic add it only once.
        Set<String> hashSet = new HashSet<>();
        for (BleRequest bleRequest : this.phases) {
            hashSet.add(bleRequest.getCharacteristicUUID());
        }
        return hashSet;
    }

    @Override
    public void onPhaseEvent(BleRequest bleRequest, int i, PhaseEvent phaseEvent) {
        super.onPhaseEvent(bleRequest, i, phaseEvent);
        // Codes map to a failure only while none is recorded yet: 1 takes its state from the
        // event, 2 is a timeout and 3 is unsupported.
        if (this.resultState == ResultState.RESULT_UNKNOWN) {
            if (i == 1) {
                this.resultState = resultStateFrom(phaseEvent);
                this.error = new ShineError(ShineError.Domain.PHASE_ACTION_ERROR, getActionId(), bleRequest.getEventID(), toErrorCode(this.resultState));
                this.actionResult = new ShineProfile.ActionResult(ShineProfile.ResultCode.FAILED, this.error);
            } else if (i == 2) {
                this.resultState = ResultState.RESULT_TIMED_OUT;
                this.error = new ShineError(ShineError.Domain.PHASE_ACTION_ERROR, getActionId(), bleRequest.getEventID(), toErrorCode(this.resultState));
                this.actionResult = new ShineProfile.ActionResult(ShineProfile.ResultCode.TIMED_OUT, this.error);
            } else if (i == 3) {
                this.resultState = ResultState.RESULT_UNSUPPORTED;
                this.error = new ShineError(ShineError.Domain.PHASE_ACTION_ERROR, getActionId(), bleRequest.getEventID(), toErrorCode(this.resultState));
                this.actionResult = new ShineProfile.ActionResult(ShineProfile.ResultCode.UNSUPPORTED, this.error);
            }
        }
        // While the request still waits for a response, advancing is left to onPhaseResponse.
        if (!bleRequest.isWaitingForResponse()) {
            advance(i);
        }
    }

    @Override
    public void start() {
        super.start();
        advance(0);
    }

    @Override
    public void onPhaseResponse(BleRequest bleRequest, int i) {
        super.onPhaseResponse(bleRequest, i);
        if (this.resultState == ResultState.RESULT_UNKNOWN) {
            if (i == 1) {
                this.resultState = ResultState.RESULT_RECEIVE_RESPONSE_FAILED;
                this.error = new ShineError(ShineError.Domain.PHASE_ACTION_ERROR, getActionId(), bleRequest.getEventID(), toErrorCode(this.resultState));
                this.actionResult = new ShineProfile.ActionResult(ShineProfile.ResultCode.FAILED, this.error);
            } else if (i == 2) {
                this.resultState = ResultState.RESULT_TIMED_OUT;
                this.error = new ShineError(ShineError.Domain.PHASE_ACTION_ERROR, getActionId(), bleRequest.getEventID(), toErrorCode(this.resultState));
                this.actionResult = new ShineProfile.ActionResult(ShineProfile.ResultCode.TIMED_OUT, this.error);
            }
            // If no state was set just above, a missing response or a non-zero result marks the
            // request as failed.
            if (this.resultState == ResultState.RESULT_UNKNOWN && (bleRequest.getResponse() == null || bleRequest.getResponse().result != 0)) {
                this.resultState = ResultState.RESULT_REQUEST_ERROR;
                this.error = new ShineError(ShineError.Domain.PHASE_ACTION_ERROR, getActionId(), bleRequest.getEventID(), toErrorCode(this.resultState));
                this.actionResult = new ShineProfile.ActionResult(ShineProfile.ResultCode.FAILED, this.error);
            }
        }
        // A bad result that arrives with code 0 is recorded but does not stop the run; it is
        // reported when the list is used up.
        advance(i);
    }
}
