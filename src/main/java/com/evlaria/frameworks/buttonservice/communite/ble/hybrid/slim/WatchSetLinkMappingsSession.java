/*
 * Runs the watch version of the link-mapping update as a chain of states, replacing entries in the
 * session's state map with watch-specific state classes. Two "choose" states wait for their
 * timeout, then scan the old or the new mapping list and record whether any action resolves to
 * ring-my-phone (which needs streaming) or to selfie or music (which needs HID). These flags are
 * kept in two-slot arrays on the session: slot 0 is for old mappings and slot 1 for new ones. The
 * later clear and set states read them to decide whether to stop or start streaming and whether to
 * disconnect or connect HID, so each choose state must run before the states that read its slot.
 */
package com.evlaria.frameworks.buttonservice.communite.ble.hybrid.slim;

import com.evlaria.ble.shine.ShineFeature;
import com.evlaria.frameworks.buttonservice.communite.ble.BleAdapter;
import com.evlaria.frameworks.buttonservice.communite.ble.BleSession;
import com.evlaria.frameworks.buttonservice.communite.ble.BleState;
import com.evlaria.frameworks.buttonservice.communite.ble.SdkCallback;
import com.evlaria.frameworks.buttonservice.communite.ble.SetLinkMappingsSession;
import com.evlaria.frameworks.buttonservice.communite.ble.share.ClearMappingBaseState;
import com.evlaria.frameworks.buttonservice.model.Mapping;
import com.evlaria.frameworks.buttonservice.utils.DeviceUtils;
import com.evlaria.frameworks.common.enums.ButtonType;
import com.evlaria.frameworks.common.log.MFLogger;

import java.util.ArrayList;
import java.util.List;

public class WatchSetLinkMappingsSession extends SetLinkMappingsSession {

    /**
     * Slot 0 becomes true when an old mapping needs streaming, slot 1 when a new one does; the
     * code only ever sets these to true, so they start false only in a freshly built session.
     */
    public boolean[] hasStreaming = new boolean[2];

    /**
     * Same slot layout as hasStreaming, but set for selfie or music actions, which need an HID
     * connection.
     */
    public boolean[] hasHID = new boolean[2];

    public List<Mapping> updatedMappings = new ArrayList<>();

    public WatchSetLinkMappingsSession(List<Mapping> mappings, SdkCallback sdkCallback, BleAdapter bleAdapter, BleSessionCallback bleSessionCallback) {
        super(mappings, sdkCallback, bleAdapter, bleSessionCallback);
        // This local list shadows the field of the same name, so the field itself is left empty;
        // the copy is what the session may adopt below.
        List<Mapping> updatedMappings = new ArrayList<>(mappings);
        updatedMappings.retainAll(mappings);
        StringBuilder stringBuilder = new StringBuilder();
        for (Mapping mapping : updatedMappings) {
            stringBuilder.append(mapping.toString());
            stringBuilder.append("\n");
        }
        MFLogger.d(TAG, "Mapping : " + stringBuilder.toString());
        // Only firmware that can unmap single buttons gets the copied list; otherwise
        // this.mappings keeps whatever the superclass constructor assigned.
        this.mappings = bleAdapter.isSupportedFeature(ShineFeature.UNMAP_ONE_BUTTON) ? updatedMappings : this.mappings;
    }

    @Override
    public BleSession copyObject() {
        // A new session is built from the current mappings and device, so its streaming and HID
        // flags start cleared instead of carrying over from this one.
        BleSession session = new WatchSetLinkMappingsSession(mappings, sdkCallback, bleAdapter, bleSessionCallback);
        session.setDevice(device);
        return session;
    }

    @Override
    public void initStateMap() {
        super.initStateMap();
        // These puts must come after super.initStateMap() so the watch classes overwrite the
        // generic entries under the same keys.
        sessionStateMap.put(SessionState.CHOOSE_DISABLE_OLD_LINK_MAPPINGS_STATE, WatchChooseDisableOldLinkMappingsState.class.getName());
        sessionStateMap.put(SessionState.CLEAR_ALL_MAPPINGS_STATE, WatchClearAllMappingState.class.getName());
        sessionStateMap.put(SessionState.CLEAR_MAPPING_DISCONNECT_HID, WatchClearMappingDisconnectHIDState.class.getName());
        sessionStateMap.put(SessionState.CLEAR_MAPPING_STOP_STREAMING, WatchClearMappingStopStreamingState.class.getName());

        sessionStateMap.put(SessionState.CHOOSE_SET_LINK_MAPPING_STATE, WatchChooseSetNewLinkMappingsState.class.getName());
        sessionStateMap.put(SessionState.SET_MAPPING_START_STREAMING_STATE, WatchSetMappingStartStreamingState.class.getName());
        sessionStateMap.put(SessionState.SET_MAPPING_CONNECT_HID_STATE, WatchSetMappingConnectHIDState.class.getName());
    }

    public class WatchChooseSetNewLinkMappingsState extends BleState {

        public WatchChooseSetNewLinkMappingsState() {
            super(WatchSetLinkMappingsSession.this.TAG);
        }

        @Override
        public boolean onEnter() {
            super.onEnter();
            startTimeout();
            return true;
        }

        @Override
        public void onTimeout() {
            super.onTimeout();
            // A null or empty list goes straight to done, so both slot 1 flags stay false and
            // nothing is started or connected.
            if (mappings == null || mappings.size() == 0) {
                // go to done state
                enterState(createConcreteState(SessionState.DONE_SET_LINK_MAPPING_STATE));
            } else {
                // check which services the new mappings need
                for (Mapping mapping : mappings) {
                    // Example: a list with one music action and one ring-my-phone action sets both
                    // hasHID[1] and hasStreaming[1] to true; an action of any other type sets
                    // neither.
                    ButtonType buttonType = DeviceUtils.getInstance(context).getButtonTypeByAction(mapping.getAction());
                    if (buttonType == ButtonType.RING_MY_PHONE) {
                        hasStreaming[1] = true;
                    } else if (buttonType == ButtonType.SELFIE ||
                            buttonType == ButtonType.MUSIC) {
                        hasHID[1] = true;
                    }
                }
                enterState(createConcreteState(SessionState.SET_MAPPING_STATE));
            }
        }

        @Override
        public int getTimeout() {
            return 500;
        }
    }

    public class WatchClearAllMappingState extends ClearMappingBaseState {

        public WatchClearAllMappingState() {
            super(bleAdapter, WatchSetLinkMappingsSession.this);
            log("Clear all mappings of device with serial " + serial);
        }

        @Override
        public BleState getStateOnCompleted(boolean result) {
            if (result) {
                return createConcreteState(SessionState.CLEAR_MAPPING_STOP_STREAMING);
            } else {
                // A failed clear stops the session with code 1334 and returns null, so no next
                // state is entered.
                stop(1334);
                return null;
            }
        }

        @Override
        public BleState getStateOnTimeOut() {
            // A timeout is handled like a failed clear: stop with code 1334 and no next state.
            stop(1334);
            return null;
        }

        @Override
        public boolean onEnterTask() {
            // With single-button unmap support nothing is cleared here; after a delay of 500 the
            // state moves to the same stop-streaming state that a successful clear leads to.
            if (bleAdapter.isSupportedFeature(ShineFeature.UNMAP_ONE_BUTTON)) {
                log("Firmware supported " + ShineFeature.UNMAP_ONE_BUTTON.name() + ", no need to clear all mappings.");
                enterStateWithDelayTime(createConcreteState(SessionState.CLEAR_MAPPING_STOP_STREAMING), 500);
                return true;
            } else {
                return super.onEnterTask();
            }
        }
    }

    public class WatchChooseDisableOldLinkMappingsState extends BleState {

        public WatchChooseDisableOldLinkMappingsState() {
            super(WatchSetLinkMappingsSession.this.TAG);
        }

        @Override
        public boolean onEnter() {
            super.onEnter();
            startTimeout();
            return true;

        }

        @Override
        public void onTimeout() {
            super.onTimeout();
            // This loop fills slot 0 from oldMappings before the clear states that read it run.
            for (Mapping mapping : oldMappings) {
                ButtonType buttonType = DeviceUtils.getInstance(context).getButtonTypeByAction(mapping.getAction());
                if (buttonType == ButtonType.RING_MY_PHONE) {
                    hasStreaming[0] = true;
                } else if (buttonType == ButtonType.SELFIE ||
                        buttonType == ButtonType.MUSIC) {
                    hasHID[0] = true;
                }
            }
            // Clear-all is entered whatever the scan found; its onEnterTask decides whether a
            // clear is actually sent.
            enterState(createConcreteState(SessionState.CLEAR_ALL_MAPPINGS_STATE));
        }

        @Override
        public int getTimeout() {
            return 500;
        }
    }

    public class WatchClearMappingDisconnectHIDState extends ClearMappingDisconnectHIDState {

        public WatchClearMappingDisconnectHIDState() {
            super();
            log("Disconnect HID to " + serial);
        }

        @Override
        public boolean isNeedDisConnectHID() {
            // HID is disconnected only when an old mapping used a selfie or music action.
            return hasHID[0];
        }
    }

    public class WatchClearMappingStopStreamingState extends ClearMappingStopStreamingState {
        @Override
        public boolean isNeedStopStreaming() {
            // Streaming is stopped only when an old mapping used ring-my-phone.
            return hasStreaming[0];
        }
    }

    public class WatchSetMappingStartStreamingState extends SetMappingStartStreamingState {
        @Override
        public boolean isNeedStartStreaming() {
            // Streaming is started only when a new mapping uses ring-my-phone.
            return hasStreaming[1];
        }
    }

    public class WatchSetMappingConnectHIDState extends SetMappingConnectHIDState {
        @Override
        public boolean isNeedConnectHID() {
            // HID is connected only when a new mapping uses a selfie or music action.
            return hasHID[1];
        }
    }
}
