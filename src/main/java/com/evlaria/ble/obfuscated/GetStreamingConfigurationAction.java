/*
 * Reads a device's streaming configuration by running three requests in a fixed order: streaming,
 * mapped event packets, then connection heartbeat. start() and each accepted event or response
 * call advanceFlow(), which looks at the type of currentRequest and gets the next request from
 * createPhase(). Responses to the second and third requests fill the shared streamingConfiguration
 * object. Once the heartbeat request has been handled, that object goes to configCallback in a
 * table under STREAMING_CONFIGURATION. A failure or timeout aborts the action and reports to the
 * same callback with an empty table.
 */
package com.evlaria.ble.obfuscated;

import com.evlaria.ble.shine.ShineActionID;
import com.evlaria.ble.shine.ShineProfile;
import com.evlaria.ble.shine.ShineProperty;
import com.evlaria.ble.shine.ShineStreamingConfiguration;
import com.evlaria.ble.shine.error.ShineError;

import java.util.Hashtable;

public class GetStreamingConfigurationAction extends BleAction {
    /**
     * Receives the outcome of this action: the configuration table on success, and an empty table
     * on failure, timeout or finish.
     */
    public ShineProfile.ConfigurationCallback configCallback;
    /**
     * Filled in step by step from responses; in this class only the mapped event packet count and
     * the heartbeat interval are set on it.
     */
    public ShineStreamingConfiguration streamingConfiguration;

    public GetStreamingConfigurationAction(ActionListener actionListener, ShineProfile.ConfigurationCallback configurationCallback) {
        super(ShineActionID.GET_STREAMING_CONFIGURATION, "phaseGetStreamingConfiguration", actionListener);
        this.configCallback = configurationCallback;
        this.streamingConfiguration = new ShineStreamingConfiguration();
    }

    // Picks the phase that follows the current one, or reports the collected configuration after the last phase.
    private void advanceFlow() {
        // The first step is the streaming phase.
        BleRequest bleRequest = this.currentRequest == null ? createPhase(GetStreamingPhase.class) : null;
        // Chains by the type of the request just handled: streaming leads to mapped event packets,
        // which leads to heartbeat. On the first call currentRequest is null, so none of these
        // branches match and the request chosen above is run.
        if (this.currentRequest instanceof GetStreamingPhase) {
            bleRequest = createPhase(GetMappedEventPacketsPhase.class);
        } else if (this.currentRequest instanceof GetMappedEventPacketsPhase) {
            bleRequest = createPhase(GetConnectionHeartbeatPhase.class);
        } else if (this.currentRequest instanceof GetConnectionHeartbeatPhase) {
            // State and error are set before completing, so the ActionResult passed on carries
            // SUCCEEDED with a null error.
            this.finalState = ResultState.RESULT_SUCCESS;
            this.error = null;
            BleRequest.complete(this);
            Hashtable<ShineProperty, Object> hashtable = new Hashtable<>();
            hashtable.put(ShineProperty.STREAMING_CONFIGURATION, this.streamingConfiguration);
            this.configCallback.onConfigCompleted(getActionId(), new ShineProfile.ActionResult(ShineProfile.ResultCode.SUCCEEDED, this.error), hashtable);
            return;
        }
        runPhase(bleRequest);
    }

    @Override
    public void onFinished(boolean z) {
        super.onFinished(z);
        // Reports with the result code that resultCodeFor derives from z and with no
        // configuration.
        this.configCallback.onConfigCompleted(getActionId(), new ShineProfile.ActionResult(resultCodeFor(z), this.error), new Hashtable<>());
    }

    @Override
    public void onPhaseEvent(BleRequest bleRequest, int i, PhaseEvent phaseEvent) {
        super.onPhaseEvent(bleRequest, i, phaseEvent);
        // Code 1 fails with a state taken from the event, code 2 times out, and code 3 moves to
        // the next request; any other code does nothing here.
        if (i == 1) {
            this.finalState = resultStateFrom(phaseEvent);
            this.error = new ShineError(ShineError.Domain.PHASE_ACTION_ERROR, getActionId(), bleRequest.getEventID(), getErrorCode());
            BleRequest.abort(this);
            this.configCallback.onConfigCompleted(getActionId(), new ShineProfile.ActionResult(ShineProfile.ResultCode.FAILED, this.error), new Hashtable<>());
        } else if (i == 2) {
            this.finalState = ResultState.RESULT_TIMED_OUT;
            this.error = new ShineError(ShineError.Domain.PHASE_ACTION_ERROR, getActionId(), bleRequest.getEventID(), getErrorCode());
            BleRequest.abort(this);
            this.configCallback.onConfigCompleted(getActionId(), new ShineProfile.ActionResult(ShineProfile.ResultCode.TIMED_OUT, this.error), new Hashtable<>());
        } else if (i == 3) {
            advanceFlow();
        }
    }

    @Override
    public void start() {
        super.start();
        advanceFlow();
    }

    @Override
    public void onPhaseResponse(BleRequest bleRequest, int i) {
        super.onPhaseResponse(bleRequest, i);
        // Codes 1 and 2 end the action as in onPhaseEvent; otherwise the response is checked by
        // request type. A streaming request's response is not read, so it goes straight on to
        // advanceFlow.
        if (i == 1) {
            this.finalState = ResultState.RESULT_RECEIVE_RESPONSE_FAILED;
            this.error = new ShineError(ShineError.Domain.PHASE_ACTION_ERROR, getActionId(), bleRequest.getEventID(), getErrorCode());
            BleRequest.abort(this);
            this.configCallback.onConfigCompleted(getActionId(), new ShineProfile.ActionResult(ShineProfile.ResultCode.FAILED, this.error), new Hashtable<>());
            return;
        } else if (i == 2) {
            this.finalState = ResultState.RESULT_TIMED_OUT;
            this.error = new ShineError(ShineError.Domain.PHASE_ACTION_ERROR, getActionId(), bleRequest.getEventID(), getErrorCode());
            BleRequest.abort(this);
            this.configCallback.onConfigCompleted(getActionId(), new ShineProfile.ActionResult(ShineProfile.ResultCode.TIMED_OUT, this.error), new Hashtable<>());
            return;
        } else if (bleRequest instanceof GetMappedEventPacketsPhase) {
            GetMappedEventPacketsPhase.Response response = ((GetMappedEventPacketsPhase) bleRequest).getResponse();
            // A non-zero result aborts with RESULT_REQUEST_ERROR before any value is copied, so
            // the configuration only holds values from responses whose result was zero.
            if (response.result != 0) {
                this.finalState = ResultState.RESULT_REQUEST_ERROR;
                this.error = new ShineError(ShineError.Domain.PHASE_ACTION_ERROR, getActionId(), bleRequest.getEventID(), getErrorCode());
                BleRequest.abort(this);
                this.configCallback.onConfigCompleted(getActionId(), new ShineProfile.ActionResult(ShineProfile.ResultCode.FAILED, this.error), new Hashtable<>());
                return;
            }
            this.streamingConfiguration.mNumberOfMappedEventPackets = response.numberOfMappedEventPackets;
        } else if (bleRequest instanceof GetConnectionHeartbeatPhase) {
            GetConnectionHeartbeatPhase.Response response2 = ((GetConnectionHeartbeatPhase) bleRequest).getResponse();
            if (response2.result != 0) {
                this.finalState = ResultState.RESULT_REQUEST_ERROR;
                this.error = new ShineError(ShineError.Domain.PHASE_ACTION_ERROR, getActionId(), bleRequest.getEventID(), getErrorCode());
                BleRequest.abort(this);
                this.configCallback.onConfigCompleted(getActionId(), new ShineProfile.ActionResult(ShineProfile.ResultCode.FAILED, this.error), new Hashtable<>());
                return;
            }
            this.streamingConfiguration.mConnectionHeartbeatInterval = response2.heartbeatInterval;
        }
        // Reached only after an accepted response, so the flow moves to the next request.
        advanceFlow();
    }

    /**
     * Builds the request data for the three phases. Any other class yields null.
     */
    private BleRequest createPhase(Class<? extends BleRequest> cls) {
        // Each match returns a new request whose data is already built; only the mapped event
        // branch passes through the local variable, which stays null for a class that matches none
        // of the three.
        BleRequest bleRequest;
        if (cls.equals(GetStreamingPhase.class)) {
            GetStreamingPhase getStreamingPhase = new GetStreamingPhase();
            getStreamingPhase.buildRequestData();
            return getStreamingPhase;
        }
        if (cls.equals(GetMappedEventPacketsPhase.class)) {
            GetMappedEventPacketsPhase getMappedEventPacketsPhase = new GetMappedEventPacketsPhase();
            getMappedEventPacketsPhase.buildRequestData();
            bleRequest = getMappedEventPacketsPhase;
        } else {
            bleRequest = null;
        }
        if (cls.equals(GetConnectionHeartbeatPhase.class)) {
            GetConnectionHeartbeatPhase getConnectionHeartbeatPhase = new GetConnectionHeartbeatPhase();
            getConnectionHeartbeatPhase.buildRequestData();
            return getConnectionHeartbeatPhase;
        }
        return bleRequest;
    }
}
