/*
 * Holds the link to one device and a first-in first-out queue of actions, and runs one action at a
 * time. runAction queues an action and connects, startNextAction starts the head once the link is
 * up, and the running action calls runRequest to write each request's frame to its characteristic.
 * Write results arrive in onCharacteristicWrite and notifications in onCharacteristicChanged, and
 * both feed the current request and action; a timeout per request fires if no answer comes.
 * Firmware chunks go out packet by packet on the data characteristic, paced by delays on the
 * main-thread handler. Each callback checks currentAction and currentRequest, so events for an
 * action that has ended are dropped.
 */
package com.evlaria.ble.shine;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evlaria.ble.obfuscated.BaseEvent;
import com.evlaria.ble.obfuscated.BleAction;
import com.evlaria.ble.obfuscated.BleCharacteristic;
import com.evlaria.ble.obfuscated.BleFactory;
import com.evlaria.ble.obfuscated.BleRequest;
import com.evlaria.ble.obfuscated.BleService;
import com.evlaria.ble.obfuscated.FileRequest;
import com.evlaria.ble.obfuscated.GattClient;
import com.evlaria.ble.obfuscated.OtaPhase;
import com.evlaria.ble.obfuscated.OtaUtils;
import com.evlaria.ble.obfuscated.RequestStartedEvent;
import com.evlaria.ble.shine.error.ShineError;
import com.evlaria.ble.shine.log.LogManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Set;

/**
 * One device and the GATT link to it. Runs its actions one at a time on the main thread: writes
 * their requests, hands the device's answers back, times out answers that do not come, and streams
 * the firmware chunks of an update.
 */
public class ShineProfile implements BleAction.ActionListener, GattClient.Callback, OtaPhase.OtaPhaseListener {
    public enum State {
        DISCONNECTED,
        CONNECTING,
        CONNECTED
    }

    public enum ResultCode {
        SUCCEEDED,
        FAILED,
        TIMED_OUT,
        UNSUPPORTED,
        INTERNAL_ERROR
    }

    public static class ActionResult {
        public final ResultCode resultCode;
        public final ShineError error;

        public ActionResult(ResultCode resultCode, ShineError error) {
            this.resultCode = resultCode;
            this.error = error;
        }
    }

    public interface OTACallback {
        void onOTAProgress(float progress);

        void onOTACompleted(ActionResult result);
    }

    public interface ConfigurationCallback {
        void onConfigCompleted(ActionID actionId, ActionResult result, Hashtable<ShineProperty, Object> values);
    }

    /** Hears the link go up or down. */
    public interface ConnectionListener {
        void onConnectionStateChange(boolean connected);
    }

    private ConnectionListener connectionListener;

    public void setConnectionListener(ConnectionListener connectionListener) {
        this.connectionListener = connectionListener;
    }

    public interface SyncCallback {
        void onSyncCompleted(ActionResult result);
    }

    private final Context context;
    private final BluetoothDevice device;
    private final int deviceFamily;
    /**
     * Deferred events, response timeouts, packet pacing and the start of the next action all run
     * on the main looper.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinkedList<BleAction> actions = new LinkedList<>();
    /**
     * Holds the UUIDs already set to notify. It is cleared on disconnect so that a new link
     * enables them again.
     */
    private final Set<String> notifying = new HashSet<>();
    private GattClient gattClient;
    private State state = State.DISCONNECTED;
    private BleAction currentAction;
    private BleRequest currentRequest;
    private Runnable responseTimeout;
    /**
     * This is the firmware chunk being streamed, or null when none is. While it is set,
     * data-characteristic write results count as packet results.
     */
    private byte[] chunk;
    private int chunkSent;
    /**
     * This is the length of the packet in flight; it is added to chunkSent only once its write
     * succeeds.
     */
    private int packetLength;
    private long packetInterval;

    /**
     * Kept as one instance so handler.post can queue it; startNextAction checks its guard again,
     * so an extra post does nothing.
     */
    private final Runnable startNextAction = new Runnable() {
        @Override
        public void run() {
            startNextAction();
        }
    };

    /**
     * Kept as one instance so onRequestNext can remove a scheduled packet with removeCallbacks.
     */
    private final Runnable writeNextPacket = new Runnable() {
        @Override
        public void run() {
            writeNextPacket();
        }
    };

    public ShineProfile(Context context, BluetoothDevice device, int deviceFamily) {
        this.context = context;
        this.device = device;
        this.deviceFamily = deviceFamily;
    }

    public String getAddress() {
        return device.getAddress();
    }

    public int getDeviceFamily() {
        return deviceFamily;
    }

    public boolean isConnected() {
        return state == State.CONNECTED;
    }

    public GattClient getGattClient() {
        return gattClient;
    }

    public boolean connect() {
        if (gattClient == null) {
            gattClient = BleFactory.createGattClient(context, device);
        }
        // The factory may give null; the caller then gets false and no state change.
        if (gattClient == null) {
            return false;
        }
        // The state is set before connecting, so any runAction call made while the link comes up
        // only queues its action.
        setState(State.CONNECTING);
        return gattClient.connect(this);
    }

    public void disconnect() {
        if (gattClient != null) {
            gattClient.disconnect();
        }
    }

    /** Queues the action; it starts once the link is up and the actions before it have ended. */
    public void runAction(BleAction action) {
        actions.add(action);
        if (state == State.DISCONNECTED) {
            // A connect that cannot start is handled as a drop, which fails every queued action,
            // this one included.
            if (!connect()) {
                onConnectionStateChange(false);
            }
        } else if (state == State.CONNECTED && currentAction == null) {
            startNextAction();
        }
    }

    private void startNextAction() {
        if (currentAction != null || state != State.CONNECTED) {
            return;
        }
        currentAction = actions.poll();
        // An empty queue leaves currentAction null, so the next runAction starts its action at
        // once.
        if (currentAction == null) {
            return;
        }
        // Each characteristic the action uses is looked up in advance, so notifications are on
        // before its first request.
        for (String uuid : currentAction.getCharacteristicUUIDs()) {
            findCharacteristic(uuid);
        }
        LogManager.getInstance().addEvent(new BaseEvent(currentAction.name));
        currentAction.start();
    }

    @Override
    public void runRequest(final BleAction action, final BleRequest request) {
        // Requests from an action that is no longer current, and null requests, are ignored.
        if (action != currentAction || request == null) {
            return;
        }
        currentRequest = request;
        // A timeout left over from the previous request must not fire for this one.
        cancelResponseTimeout();
        LogManager.getInstance().addEvent(new RequestStartedEvent("requestStarted", state, request.getRequestName(), request.getRequestDescriptionJSON()));
        BleCharacteristic characteristic = findCharacteristic(request.getCharacteristicUUID());
        if (characteristic == null) {
            // The event is posted, so the action hears of the missing characteristic only after
            // runRequest has returned: code 3 with GATT_REQUEST_NOT_SUPPORTED.
            postEvent(action, request, 3, BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED);
            return;
        }
        characteristic.setValue(request.mRequestData);
        // A write that cannot start gets code 1 with GATT_FAILURE. A write that starts is answered
        // later in onCharacteristicWrite.
        if (!gattClient.writeCharacteristic(characteristic)) {
            postEvent(action, request, 1, BluetoothGatt.GATT_FAILURE);
        }
    }

    private void postEvent(final BleAction action, final BleRequest request, final int code, final int status) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliverEvent(action, request, code, status);
            }
        });
    }

    private void deliverEvent(BleAction action, BleRequest request, int code, int status) {
        // Drops events whose action or request has since been replaced, such as a posted event
        // that arrives after its action ended.
        if (action != currentAction || request != currentRequest) {
            return;
        }
        request.onRequestSent(status);
        // The timeout starts only once the frame is sent, so it measures only the wait for the
        // answer.
        if (request.isWaitingForResponse()) {
            startResponseTimeout(request);
        }
        action.onPhaseEvent(request, code, new BleAction.PhaseEvent(status));
    }

    @Override
    public void onActionFinished(BleAction action, boolean completed) {
        if (action != currentAction) {
            return;
        }
        cancelResponseTimeout();
        currentAction = null;
        currentRequest = null;
        chunk = null;
        LogManager.getInstance().addEvent(new BaseEvent(action.name + (completed ? " completed" : " failed: " + action.error)));
        // Posted, so the next action starts after the finishing action's own callbacks have
        // returned.
        handler.post(startNextAction);
    }

    @Override
    public void onConnectionStateChange(boolean connected) {
        // The listener hears true only when the link was not already connected, and false only
        // when it was. A connect attempt that fails is not reported.
        if (connectionListener != null && connected != isConnected()) {
            connectionListener.onConnectionStateChange(connected);
        }
        if (connected) {
            setState(State.CONNECTED);
            startNextAction();
            return;
        }
        // All state is reset before any action hears of the drop, so a runAction made from
        // onFinished finds the profile disconnected and connects anew.
        BleAction stopped = currentAction;
        LinkedList<BleAction> pending = new LinkedList<>(actions);
        actions.clear();
        notifying.clear();
        cancelResponseTimeout();
        currentAction = null;
        currentRequest = null;
        chunk = null;
        setState(State.DISCONNECTED);
        // The running action is told first, then the queued actions in their order.
        if (stopped != null) {
            pending.addFirst(stopped);
        }
        for (BleAction action : pending) {
            action.onFinished(false);
        }
    }

    @Override
    public void onCharacteristicWrite(BleCharacteristic characteristic, int status) {
        BleRequest request = currentRequest;
        // While a chunk streams, writes on the data characteristic are packet results, not request
        // results.
        if (chunk != null && characteristic.getUuid().equalsIgnoreCase(FileRequest.DATA_UUID)) {
            onPacketWritten(status);
        } else if (request != null && characteristic.getUuid().equalsIgnoreCase(request.getCharacteristicUUID())) {
            // Status 0 maps to code 0 and any other status to code 1.
            deliverEvent(currentAction, request, status == 0 ? 0 : 1, status);
        }
    }

    @Override
    public void onCharacteristicChanged(BleCharacteristic characteristic) {
        BleRequest request = currentRequest;
        // A notification that arrives while no request is waiting is ignored.
        if (request == null || !request.isWaitingForResponse()) {
            return;
        }
        int code = request.onResponseReceived(characteristic.getUuid(), characteristic.getValue());
        // The request decides whether the notification is its answer; NOT_MINE leaves the current
        // timeout running.
        if (code == BleRequest.NOT_MINE) {
            return;
        }
        cancelResponseTimeout();
        // A request may need several notifications; if it still waits, the timeout restarts for
        // the next one.
        if (request.isWaitingForResponse()) {
            startResponseTimeout(request);
        }
        currentAction.onPhaseResponse(request, code);
    }

    private void startResponseTimeout(final BleRequest request) {
        cancelResponseTimeout();
        final BleAction action = currentAction;
        responseTimeout = new Runnable() {
            @Override
            public void run() {
                // It fires only if the same action and request are still current and still
                // waiting; the request is cancelled and the action gets code 2.
                if (action == currentAction && request == currentRequest && request.isWaitingForResponse()) {
                    request.cancel();
                    action.onPhaseResponse(request, 2);
                }
            }
        };
        // Each request sets its own timeout.
        handler.postDelayed(responseTimeout, request.getTimeout());
    }

    private void cancelResponseTimeout() {
        if (responseTimeout != null) {
            handler.removeCallbacks(responseTimeout);
            responseTimeout = null;
        }
    }

    /** Streams a chunk of firmware on the data characteristic, a packet at a time. */
    @Override
    public void sendChunk(BleAction phase, byte[] chunk, float packetInterval) {
        this.chunk = chunk;
        this.chunkSent = 0;
        // The interval is rounded to whole milliseconds for postDelayed: 12.6 becomes 13.
        this.packetInterval = Math.round(packetInterval);
        writeNextPacket();
    }

    private void writeNextPacket() {
        BleCharacteristic data = findCharacteristic(FileRequest.DATA_UUID);
        if (chunk == null || data == null) {
            return;
        }
        // The last packet takes what is left: if PACKET_SIZE were 20, a 50-byte chunk would go out
        // as 20, 20 and 10 bytes.
        packetLength = Math.min(OtaUtils.PACKET_SIZE, chunk.length - chunkSent);
        data.setValue(Arrays.copyOfRange(chunk, chunkSent, chunkSent + packetLength));
        // A write that cannot start counts as a failed packet.
        if (!gattClient.writeCharacteristic(data)) {
            onPacketWritten(BluetoothGatt.GATT_FAILURE);
        }
    }

    private void onPacketWritten(int status) {
        int length = chunk.length;
        // A failed packet leaves chunkSent unchanged; the action hears the status and no further
        // packet is scheduled.
        if (status == 0) {
            chunkSent += packetLength;
        }
        currentAction.onProgress(status, length, chunkSent);
        // The chunk may have been cleared during onProgress, which stops the stream; the next
        // packet goes out only after the pacing delay.
        if (status == 0 && chunk != null && chunkSent < length) {
            handler.postDelayed(writeNextPacket, packetInterval);
        }
    }

    /** The chunk is written, or given up: no further packet goes out. */
    @Override
    public void onRequestNext(BleAction phase) {
        chunk = null;
        // Removes a packet that is already scheduled, so none is written after the chunk ends.
        handler.removeCallbacks(writeNextPacket);
    }

    @Override
    public void onPhaseProgress(BleAction phase, float progress, OTACallback otaCallback) {
        otaCallback.onOTAProgress(progress);
    }

    /** Finds a characteristic of the device, and has it notify from its first use on. */
    private BleCharacteristic findCharacteristic(String uuid) {
        if (gattClient == null) {
            return null;
        }
        // Every service is searched, and the first that holds the UUID wins.
        for (BleService service : gattClient.getServices()) {
            BleCharacteristic characteristic = service.getCharacteristic(uuid);
            if (characteristic != null) {
                // Set.add is true only on the first lookup of a UUID on this link, so notification
                // is enabled once per link.
                if (notifying.add(uuid)) {
                    gattClient.setCharacteristicNotification(characteristic, true);
                }
                return characteristic;
            }
        }
        return null;
    }

    private void setState(State state) {
        this.state = state;
        LogManager.getInstance().addEvent(new BaseEvent("link " + state));
    }
}
