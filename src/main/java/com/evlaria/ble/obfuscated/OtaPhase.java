/*
 * Runs a firmware-over-the-air update as a chain of BLE requests. start picks the first request by
 * device family. Each response reaching onPhaseResponse then picks the next request, which
 * createAction builds from the shared offsets (confirmedOffset, chunkBytesSent, transferOffset,
 * resumeOffset). Chunk bytes go out through OtaPhaseListener.sendChunk, and onProgress reports how
 * far each send has got, arms a five-second timeout once a chunk is fully sent, and aborts for a
 * retry when a send fails. Retries re-query the status after one second on a scheduler, and
 * retryCount caps the counted retry paths at ten. The result reaches the OTA callback only through
 * finishPhase, which also sends an abort on failure and stops the scheduler.
 */
package com.evlaria.ble.obfuscated;

import android.os.Handler;
import android.os.Looper;

import com.evlaria.ble.shine.ShineActionID;
import com.evlaria.ble.shine.ShineProfile;
import com.evlaria.ble.shine.error.ShineError;
import com.evlaria.ble.util.LogUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class OtaPhase extends BleAction {
    public static final String TAG = LogUtils.getTag(OtaPhase.class);
    /**
     * Full image; its length is the end offset for chunking, progress and verification.
     */
    public byte[] firmwareBytes;
    /**
     * When set, and while skipResumeAllowed holds, the resume offset reported by a status response
     * is ignored and the transfer starts from zero.
     */
    public boolean skipResume;
    public String deviceAddress;
    public ShineProfile shineProfile;
    public OtaPhaseListener phaseListener;
    public ShineProfile.OTACallback otaCallback;
    /**
     * Upper bound for each DataChunkRequest length, fixed in the constructor.
     */
    public long maxChunkSize;
    /**
     * Device-reported resume offset; after a ResumeOffsetRequest it is reconciled with
     * confirmedOffset.
     */
    public long resumeOffset;
    /**
     * Acknowledged chunk bytes past confirmedOffset; the next chunk starts at confirmedOffset +
     * chunkBytesSent.
     */
    public long chunkBytesSent;
    public int retryCount;
    /**
     * Prefix length that DataTransferRequest covers; on result 3 it steps back by one chunk.
     */
    public long transferOffset;
    public long confirmedOffset;
    /**
     * Last fraction passed to onPhaseProgress, used to drop updates that change by 0.001 or less.
     */
    public float lastProgress = 0;
    /**
     * Default speed, replaced by a successful QueryOtaInfo response; passed to
     * OtaUtils.chunkProgress for every chunk sent.
     */
    public float chunkSpeed = 48.75f;
    /**
     * Set before an abort that is meant as a retry, so the abort's event in onPhaseEvent schedules
     * a status re-check.
     */
    public volatile boolean retryPending = false;
    /**
     * Cleared on the scheduler thread by a delayed re-check so that the next status response uses
     * the device's offset even with skipResume set; set again once that response is handled.
     */
    public volatile boolean skipResumeAllowed = true;
    /**
     * Created lazily by scheduleEofCheck; shut down and nulled by finishPhase.
     */
    public ScheduledExecutorService scheduler;
    public TimeoutTask timeoutTask;

    public OtaPhase(
        ActionListener phaseParent,
        ShineProfile.OTACallback otaCallback,
        OtaPhaseListener phaseListener,
        byte[] firmwareBytes,
        ShineProfile shineProfile,
        String deviceAddress,
        boolean skipResume
    ) {
        super(ShineActionID.OTA, "phaseOTA", phaseParent);
        this.firmwareBytes = firmwareBytes;
        this.otaCallback = otaCallback;
        this.phaseListener = phaseListener;
        this.shineProfile = shineProfile;
        this.deviceAddress = deviceAddress;
        this.skipResume = skipResume;

        // chunk size determination
        long chunkSizeMulti = (long) (this.firmwareBytes.length / 60000);
        if (chunkSizeMulti < 1) {
            chunkSizeMulti = 1;
        }
        this.maxChunkSize = chunkSizeMulti * 2048;
    }

    /**
     * Results 1 and 2 end the phase whatever the command. Otherwise the command type picks the
     * next step, normally QueryOtaInfo, start, status, then transfer, chunks or verify, and
     * finally OtaEndRequest, whose success arrives through onPhaseEvent.
     */
    @Override
    public void onPhaseResponse(BleRequest command, int result) {
        super.onPhaseResponse(command, result);

        if (result == 1) {
            this.finishPhase(ResultState.RESULT_RECEIVE_RESPONSE_FAILED);
        } else if (result == 2) {
            this.finishPhase(ResultState.RESULT_TIMED_OUT);
        } else if (command instanceof QueryOtaInfo) {
            QueryOtaInfo.QueryOtaInfoResponse response = ((QueryOtaInfo) command).getResponse();
            // A failed QueryOtaInfo does not stop the update; the default chunkSpeed is kept and
            // the start request follows.
            if (response.result == 0) {
                this.chunkSpeed = (float) response.chunkSpeed;
            }
            this.runPhase(createAction(OtaStartRequest.class));
        } else if (command instanceof OtaStartRequest) {
            OtaStartRequest startCommand = (OtaStartRequest) command;
            if (startCommand.getResponse().result != 0) {
                this.finishPhase(ResultState.RESULT_REQUEST_ERROR);
            } else {
                this.runPhase(createAction(OtaStatusRequest.class));
            }
        } else if (command instanceof OtaStatusRequest) {
            OtaStatusRequest statusCommand = (OtaStatusRequest) command;
            OtaStatusRequest.OtaStatusResponse response = statusCommand.getResponse();
            if (response.result != 0) {
                // A failed status with status 4 is retried by an abort with retryPending set, and
                // onPhaseEvent then re-queries after one second; this path does not add to
                // retryCount.
                if (response.status == 4) {
                    this.retryPending = true;
                    this.runPhase(createAction(OtaAbortRequest.class));
                } else {
                    this.finishPhase(ResultState.RESULT_REQUEST_ERROR);
                }
            } else {
                // Each successful status restarts the offset bookkeeping from zero before the
                // resume offset is applied.
                transferOffset = 0;
                confirmedOffset = 0;
                chunkBytesSent = 0;
                resumeOffset = this.skipResume && this.skipResumeAllowed ? 0 : response.resumeOffset;

                Class phaseClass = DataChunkRequest.class;
                // Example with a 10000-byte image: an offset of 0 or 12000 starts chunks at 0,
                // 10000 goes straight to verify, and 4000 sends a DataTransferRequest covering
                // 4000 bytes.
                if (resumeOffset > firmwareBytes.length || resumeOffset <= 0) {
                    // discard the resume offset, we cannot resume from this position
                } else if (resumeOffset == firmwareBytes.length) {
                    // the whole image is already on the device, verify it
                    phaseClass = OtaVerifyRequest.class;
                } else {
                    // we will start transferring data from the resume offset from the device
                    // guaranteed that resumeOffset != 0 because of the check above
                    transferOffset = resumeOffset;
                    phaseClass = DataTransferRequest.class;
                }

                // reset skipResume after one try
                this.skipResumeAllowed = true;
                this.runPhase(createAction(phaseClass));
            }
        } else if (command instanceof DataTransferRequest) {
            DataTransferRequest transferCommand = (DataTransferRequest) command;
            BleRequest.Response transferResult = transferCommand.getResponse();
            // Results 0 and 3 keep the transfer going; any other result ends the phase.
            if (transferResult.result == 0 || transferResult.result == 3) {
                if (transferResult.result == 3) {
                    // step the transfer offset back by one chunk
                    transferOffset = Math.max(0, transferOffset - maxChunkSize);
                    if (transferOffset <= 0) {
                        confirmedOffset = 0;
                        this.runPhase(createAction(DataChunkRequest.class));
                    } else {
                        this.runPhase(createAction(DataTransferRequest.class));
                    }
                } else {
                    // The transferred prefix now counts as confirmed. If it matches the device's
                    // resume offset, chunks continue directly; otherwise the device is asked for
                    // its offset first.
                    confirmedOffset = transferOffset;
                    if (resumeOffset == confirmedOffset) {
                        this.runPhase(createAction(DataChunkRequest.class));
                    } else {
                        this.runPhase(createAction(ResumeOffsetRequest.class));
                    }
                }
            } else {
                this.finishPhase(ResultState.RESULT_REQUEST_ERROR);
            }
        } else if (command instanceof ResumeOffsetRequest) {
            ResumeOffsetRequest.ResumeOffsetResponse response = ((ResumeOffsetRequest) command).getResponse();
            if (response.result != 0) {
                this.finishPhase(ResultState.RESULT_REQUEST_ERROR);
            } else {
                resumeOffset = response.resumeOffset;
                // The device's answer replaces resumeOffset. When confirmedOffset is at or past
                // it, confirmedOffset is pulled back to the device's value. Otherwise chunks
                // continue from confirmedOffset.
                if (confirmedOffset >= resumeOffset) {
                    // already at or past the device's offset, continue from the device's offset
                    confirmedOffset = resumeOffset;
                    // Example: confirmedOffset 4000 and a device reply of 3000 move the next chunk
                    // to 3000; a reply of 6000 lowers resumeOffset to 4000 instead.
                    this.runPhase(createAction(DataChunkRequest.class));
                } else {
                    // below the device's offset, continue from the confirmed offset
                    resumeOffset = confirmedOffset;
                    this.runPhase(createAction(DataChunkRequest.class));
                }
            }
        } else if (command instanceof DataChunkRequest) {
            DataChunkRequest ccmmand = (DataChunkRequest) command;
            DataChunkRequest.DataChunkResponse response = ccmmand.getResponse();
            if (response.result != 0) {
                // Only status 4 is retried. The listener is told to move on and the status is
                // re-queried after one second with resume honoured. Other failures, or a
                // retryCount already at 10, end the phase.
                final boolean dfuFailure = response.status == 4;

                if (dfuFailure) {
                    OtaUtils.logRetry();
                }
                if (dfuFailure && retryCount < 10) {
                    retryCount++;

                    phaseListener.onRequestNext(this);
                    this.scheduleEofCheck();
                } else {
                    this.finishPhase(ResultState.RESULT_REQUEST_ERROR);
                }
            } else {
                // An ack means the device took the chunk, so its length is counted and the next
                // chunk or verification follows. Without an ack, this response is the cue to send
                // the chunk's bytes, whose outcome arrives later in onProgress.
                if (ccmmand.ack) {
                    OtaUtils.logAck();
                    chunkBytesSent += ccmmand.getLength();
                    // Example: with a 10000-byte image, confirmedOffset 6000 and chunkBytesSent
                    // reaching 4000 give 10000, which moves on to verification.
                    if ((confirmedOffset + chunkBytesSent) >= (long) firmwareBytes.length) {
                        chunkBytesSent = 0;
                        this.runPhase(createAction(OtaVerifyRequest.class));
                    } else {
                        this.runPhase(createAction(DataChunkRequest.class));
                    }
                } else {
                    // prepare the chunk
                    long offset = ccmmand.getOffset();
                    long len = ccmmand.getLength();
                    // send the whole firmware when the request covers all of it,
                    // otherwise copy the requested range from the firmware array
                    byte[] chunk = offset == 0 && len == (long) firmwareBytes.length ? firmwareBytes
                        : Arrays.copyOfRange(
                            firmwareBytes,
                            ByteUtils.longToInt(offset),
                            Math.min(firmwareBytes.length, ByteUtils.longToInt(offset + len))
                        );

                    phaseListener.sendChunk(this, chunk, OtaUtils.chunkProgress(chunkSpeed));
                }
            }
        } else if (command instanceof OtaVerifyRequest) {
            OtaVerifyRequest verifyCommand = (OtaVerifyRequest) command;
            OtaVerifyRequest.OtaVerifyResponse response = verifyCommand.getResponse();
            // Status 5 counts as success here even when the result is non-zero.
            if (response.result != 0 && response.status != 5) {
                this.finishPhase(ResultState.RESULT_REQUEST_ERROR);
            } else {
                // status 5: mark the whole image as transferred and send the transfer request again
                if (response.status == 5) {
                    // With both offsets at the image length, the DataTransferRequest covers the
                    // whole image, and its success makes confirmedOffset equal resumeOffset.
                    resumeOffset = transferOffset = (long) firmwareBytes.length;
                    this.runPhase(createAction(DataTransferRequest.class));
                } else {
                    // A clean verify sends the end request; the phase succeeds when its event
                    // reaches onPhaseEvent.
                    this.runPhase(createAction(OtaEndRequest.class));
                }
            }
        }
    }

    @Override
    public void start() {
        super.start();
        // Families 10 to 13 read chunkSpeed through QueryOtaInfo first; the others keep the
        // default speed.
        int prodFamily = this.shineProfile.getDeviceFamily();
        // these device families query the OTA information first
        if (prodFamily == 11
            || prodFamily == 12
            || prodFamily == 13
            || prodFamily == 10) {
            this.runPhase(createAction(QueryOtaInfo.class));
        } else {
            this.runPhase(createAction(OtaStartRequest.class));
        }
    }

    @Override
    public void onProgress(int result, int length, int progress) {
        // A failed chunk send is retried by an abort with retryPending set, which leads to a
        // delayed status re-check, up to 10 retries. A failure during any other request ends the
        // phase at once. Both paths call onRequestNext first.
        if (result != 0) {
            if (this.currentRequest instanceof DataChunkRequest) {
                OtaUtils.logRetry();
                if (retryCount < 10) {
                    retryPending = true;
                    retryCount++;
                    phaseListener.onRequestNext(this);

                    this.runPhase(createAction(OtaAbortRequest.class));
                } else {
                    this.finishPhase(ResultState.RESULT_DATA_TRANSFER_FAILED);
                }
            } else {
                phaseListener.onRequestNext(this);
                this.finishPhase(ResultState.RESULT_DATA_TRANSFER_FAILED);
            }
        } else {
            // Example: a 10000-byte image, confirmedOffset 4000, chunkBytesSent 2000 and progress
            // 500 give 6500, so 0.65. The check on pending lets the final update through even when
            // the change is small.
            long remianing = firmwareBytes.length - confirmedOffset;
            if (remianing > 0) {
                long pending = chunkBytesSent + progress;
                long total = confirmedOffset + pending;
                float progressValue = total * 1f / firmwareBytes.length;
                float diff = Math.abs(lastProgress - progressValue);
                if (diff > 0.001f || pending >= remianing) {
                    lastProgress = progressValue;
                    phaseListener.onPhaseProgress(this, progressValue, otaCallback);
                }
            }

            // Once every byte of the chunk is out, a five-second timeout is armed for this
            // request; if no ack arrives by then, onEofTimeout retries.
            if (progress >= length) {
                scheduleTimeout(currentRequest);
                phaseListener.onRequestNext(this);
            }
        }
    }

    @Override
    public void onFinished(boolean operationSuccess) {
        // Replacing the request with an IdleCommand makes any timeout still pending do nothing;
        // getCancelResult picks the final state.
        if (this.currentRequest != null) {
            this.currentRequest.cancel();
            this.currentRequest = new IdleCommand();
        }
        this.finishPhase(getCancelResult(operationSuccess));
    }

    // After a second, query the OTA status again without skipping the resume offset
    private void scheduleEofCheck() {
        // Single-threaded scheduler, so delayed re-checks run one at a time off the caller's
        // thread.
        if (this.scheduler == null) {
            this.scheduler = Executors.newSingleThreadScheduledExecutor();
        }
        this.scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                OtaPhase.this.skipResumeAllowed = false;
                OtaPhase.this.runPhase(createAction(OtaStatusRequest.class));
            }
        }, 1000, TimeUnit.MILLISECONDS);
    }

    /**
     * The error is built from the current request's event ID and kept only on failure. The steps
     * run in order: release the listener if a chunk was in flight, send an abort on failure, mark
     * the action complete or aborted, notify the callback, then stop the scheduler.
     */
    private void finishPhase(ResultState result) {
        this.finalState = result;
        this.error = new ShineError(
            ShineError.Domain.PHASE_ACTION_ERROR,
            this.getActionId(),
            this.currentRequest.getEventID(),
            this.getErrorCode()
        );

        if (this.currentRequest instanceof DataChunkRequest) {
            phaseListener.onRequestNext(this);
        }
        if (this.finalState != ResultState.RESULT_SUCCESS) {
            this.runPhase(createAction(OtaAbortRequest.class));
        } else {
            this.error = null;
        }
        if (this.finalState == ResultState.RESULT_SUCCESS) {
            BleRequest.complete(this);
            otaCallback.onOTACompleted(new ShineProfile.ActionResult(ShineProfile.ResultCode.SUCCEEDED, this.error));
        } else {
            if (this.finalState == ResultState.RESULT_UNKNOWN) {
                LogUtils.error(TAG, "onPhaseControllerFinish - UNKNOWN RESULT CODE");
            }
            BleRequest.abort(this);
            otaCallback.onOTACompleted(new ShineProfile.ActionResult(ShineProfile.ResultCode.FAILED, this.error));
        }
        // shutdownNow drops any status re-check still waiting, so a finished phase is not
        // restarted by it.
        if (this.scheduler != null) {
            this.scheduler.shutdownNow();
            this.scheduler = null;
        }
    }

    /**
     * Requests are built from the current offsets, so those must be updated before the call; a
     * class not listed here gives null.
     */
    private BleRequest createAction(Class<? extends BleRequest> clz) {
        BleRequest result = null;
        if (clz.equals(QueryOtaInfo.class)) {
            result = new QueryOtaInfo();
            ((QueryOtaInfo) result).initialize();
        } else if (clz.equals(OtaStartRequest.class)) {
            result = new OtaStartRequest();
            ((OtaStartRequest) result).initialize();
        } else if (clz.equals(DataChunkRequest.class)) {
            // Example: confirmedOffset 4000, chunkBytesSent 2048, maxChunkSize 2048 and a
            // 7000-byte image give offset 6048 and length min(2048, 952) = 952.
            long offset = confirmedOffset + chunkBytesSent;
            long length = Math.min(maxChunkSize, firmwareBytes.length - offset);
            result = new DataChunkRequest();
            ((DataChunkRequest) result).initialize((short) 23131, offset, length, (long) firmwareBytes.length);
        } else if (clz.equals(OtaVerifyRequest.class)) {
            result = new OtaVerifyRequest();
            ((OtaVerifyRequest) result).initialize();
        } else if (clz.equals(OtaEndRequest.class)) {
            result = new OtaEndRequest();
            ((OtaEndRequest) result).initialize();
        } else if (clz.equals(OtaStatusRequest.class)) {
            result = new OtaStatusRequest();
            ((OtaStatusRequest) result).initialize();
        } else if (clz.equals(ResumeOffsetRequest.class)) {
            // Asks from 4 bytes before resumeOffset, floored at zero: 10 gives 6 and 3 gives 0.
            long offset = Math.max(0, resumeOffset - 4);
            result = new ResumeOffsetRequest();
            ((ResumeOffsetRequest) result).setOffset(offset);
        } else if (clz.equals(DataTransferRequest.class)) {
            result = new DataTransferRequest();
            ((DataTransferRequest) result).initialize(firmwareBytes, 0, transferOffset, (long) firmwareBytes.length);
        } else if (clz.equals(OtaAbortRequest.class)) {
            result = new OtaAbortRequest();
            ((OtaAbortRequest) result).initialize((short) 23131);
        }
        return result;
    }

    @Override
    public Set<String> getCharacteristicUUIDs() {
        return new HashSet<>(Arrays.asList("3dda0003-957f-7d4a-34a6-74696673696d", "3dda0004-957f-7d4a-34a6-74696673696d"));
    }

    /**
     * The earlier task is invalidated so that only the latest armed timeout acts; the new one runs
     * on the main looper after 5000 ms.
     */
    private void scheduleTimeout(BleRequest command) {
        if (this.timeoutTask != null) {
            this.timeoutTask.invalidate();
            this.timeoutTask = null;
        }
        this.timeoutTask = new TimeoutTask(command);
        new Handler(Looper.getMainLooper()).postDelayed(this.timeoutTask, 5000);
    }

    private void onEofTimeout(BleRequest command) {
        // Acts only if the timed request is still current, still waiting for its response, and the
        // phase is unfinished; otherwise the ack came in or the phase has moved on.
        if (!(this.currentRequest instanceof IdleCommand)
            && this.currentRequest.equals(command)
            && this.currentRequest.isWaitingForResponse()
            && this.finalState == ResultState.RESULT_UNKNOWN) {
            LogUtils.warn(TAG, "onEOFTimeoutTimerFired");
            // Counts toward the same retryCount cap as the chunk retries.
            if (retryCount < 10) {
                retryCount++;
                this.scheduleEofCheck();
            } else {
                this.finishPhase(ResultState.RESULT_TIMED_OUT);
            }
        }
    }

    @Override
    public JSONObject getJsonParams() {
        // On JSONException the stack trace is printed and the object is returned without the key.
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("skipResume", this.skipResume);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    public void onPhaseEvent(BleRequest command, int status, PhaseEvent response) {
        super.onPhaseEvent(command, status, response);
        // The checker runs first, and a true result means success whatever the status; statuses 1
        // to 3 then map to failure states.
        if (OtaResponseChecker.check(command, shineProfile, deviceAddress)) {
            this.finishPhase(ResultState.RESULT_SUCCESS);
        } else if (status == 1) {
            this.finishPhase(this.resultStateFrom(response));
        } else if (status == 2) {
            this.finishPhase(ResultState.RESULT_TIMED_OUT);
        } else if (status == 3) {
            this.finishPhase(ResultState.RESULT_UNSUPPORTED);
        } else if (command instanceof OtaEndRequest) {
            this.finishPhase(ResultState.RESULT_SUCCESS);
        } else if (command instanceof OtaAbortRequest && retryPending) {
            retryPending = false;
            this.scheduleEofCheck();
        }
    }

    /**
     * Posted by scheduleTimeout; once invalidated because a newer timeout replaced it, running it
     * does nothing.
     */
    public class TimeoutTask implements Runnable {
        public boolean valid;
        public BleRequest command;

        public TimeoutTask(BleRequest command) {
            this.command = command;
            this.valid = true;
        }

        public void invalidate() {
            this.valid = false;
        }

        @Override
        public void run() {
            if (!valid) return;

            onEofTimeout(command);
        }
    }

    /**
     * Callbacks through which the phase reports progress, hands over chunk bytes and tells the
     * listener to move on, which happens after a full chunk send, on send failures and when
     * finishing during a chunk.
     */
    public interface OtaPhaseListener {
        void onPhaseProgress(BleAction phase, float progress, ShineProfile.OTACallback otaCallback);

        void sendChunk(BleAction phase, byte[] chunk, float progress);

        void onRequestNext(BleAction phase);
    }
}
