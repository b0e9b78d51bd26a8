/*
 * Moves through a chain of states, each built by reflection from the class name that
 * sessionStateMap holds for its SessionState key. Every device-call state checks isNeeded, makes
 * its call only then, and on success or skip posts entry into its next key; a failed call stops
 * the session with FAILED_TO_SET_LINK_MAPPINGS. The fixed links run stop streaming, disconnect
 * HID, choose, and set mapping, start streaming, connect HID, done, which stops with 0. Only the
 * set-mapping and done keys are registered here; the others, the start key included, must be put
 * in sessionStateMap before they are reached.
 */
package com.evlaria.frameworks.buttonservice.communite.ble;

import com.evlaria.frameworks.buttonservice.model.Mapping;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sets the link mappings of a device: leaves the services that the old mappings used (streaming,
 * HID), clears them, sets the new ones, then starts the services that those need. Each step is a
 * state, registered by class name in sessionStateMap so that a device family can put its own.
 */
public abstract class SetLinkMappingsSession extends BleSession {
    public static final int FAILED_TO_SET_LINK_MAPPINGS = 1334;

    public enum SessionState {
        CHOOSE_DISABLE_OLD_LINK_MAPPINGS_STATE,
        CLEAR_ALL_MAPPINGS_STATE,
        CLEAR_MAPPING_DISCONNECT_HID,
        CLEAR_MAPPING_STOP_STREAMING,
        CHOOSE_SET_LINK_MAPPING_STATE,
        SET_MAPPING_START_STREAMING_STATE,
        SET_MAPPING_CONNECT_HID_STATE,
        SET_MAPPING_STATE,
        DONE_SET_LINK_MAPPING_STATE
    }

    /**
     * SetMappingState reads this field when it makes its call, not when the session is built.
     */
    public List<Mapping> mappings;
    public final List<Mapping> oldMappings;
    public final Map<SessionState, String> sessionStateMap = new HashMap<>();

    public SetLinkMappingsSession(List<Mapping> mappings, SdkCallback sdkCallback, BleAdapter bleAdapter, BleSessionCallback bleSessionCallback) {
        super(sdkCallback, bleAdapter, bleSessionCallback);
        this.mappings = mappings;
        List<Mapping> current = bleAdapter.getLinkMappings();
        // The device's mappings are read once, when the session is built; a null answer becomes an
        // empty list, so oldMappings is never null.
        this.oldMappings = current != null ? current : new ArrayList<Mapping>();
        // initStateMap runs inside the constructor, so an override runs before the subclass's own
        // field initializers and cannot rely on them.
        initStateMap();
    }

    public void initStateMap() {
        sessionStateMap.put(SessionState.SET_MAPPING_STATE, SetMappingState.class.getName());
        sessionStateMap.put(SessionState.DONE_SET_LINK_MAPPING_STATE, DoneSetLinkMappingState.class.getName());
    }

    @Override
    public BleState getStartState() {
        return createConcreteState(SessionState.CHOOSE_DISABLE_OLD_LINK_MAPPINGS_STATE);
    }

    /** Builds the state registered for the key; states are inner classes of a session. */
    public BleState createConcreteState(SessionState sessionState) {
        try {
            // A key with no entry gives Class.forName a null name, which throws; that case, like a
            // missing or abstract class, ends in the log and a null return, and entering null
            // leaves the session with no current state.
            for (Constructor<?> constructor : Class.forName(sessionStateMap.get(sessionState)).getDeclaredConstructors()) {
                Class<?>[] parameters = constructor.getParameterTypes();
                // The constructor of an inner class takes the enclosing instance as its sole
                // parameter, so this picks a no-argument inner state of this class or of any class
                // this session extends, and passes this session in.
                if (parameters.length == 1 && parameters[0].isInstance(this)) {
                    return (BleState) constructor.newInstance(this);
                }
            }
        } catch (Exception e) {
            log("Cannot create state " + sessionState + ": " + e);
        }
        return null;
    }

    /** Makes its device call when it is needed, then goes on to the next state. */
    public abstract class DeviceCallState extends BleState {
        private final SessionState next;

        public DeviceCallState(SessionState next) {
            super(SetLinkMappingsSession.this.TAG);
            this.next = next;
        }

        public abstract boolean isNeeded();

        public abstract boolean call();

        @Override
        public boolean onEnter() {
            super.onEnter();
            // isNeeded is checked first, so call runs only when the state needs it; a false return
            // from call stops the session with 1334 and no next state is entered.
            if (isNeeded() && !call()) {
                stop(FAILED_TO_SET_LINK_MAPPINGS);
                return false;
            }
            // Skipped and successful calls both go on; the next state is built now but entered
            // later through the posted message.
            enterStateWithDelayTime(createConcreteState(next), 0);
            return true;
        }
    }

    public abstract class ClearMappingStopStreamingState extends DeviceCallState {
        public ClearMappingStopStreamingState() {
            super(SessionState.CLEAR_MAPPING_DISCONNECT_HID);
        }

        public abstract boolean isNeedStopStreaming();

        @Override
        public boolean isNeeded() {
            return isNeedStopStreaming();
        }

        @Override
        public boolean call() {
            return bleAdapter.setStreaming(false);
        }
    }

    public abstract class ClearMappingDisconnectHIDState extends DeviceCallState {
        public ClearMappingDisconnectHIDState() {
            super(SessionState.CHOOSE_SET_LINK_MAPPING_STATE);
        }

        public abstract boolean isNeedDisConnectHID();

        @Override
        public boolean isNeeded() {
            return isNeedDisConnectHID();
        }

        @Override
        public boolean call() {
            return bleAdapter.setHidConnected(false);
        }
    }

    public class SetMappingState extends DeviceCallState {
        public SetMappingState() {
            super(SessionState.SET_MAPPING_START_STREAMING_STATE);
        }

        @Override
        public boolean isNeeded() {
            // Setting the new mappings is done on every run, whatever the old mappings were.
            return true;
        }

        @Override
        public boolean call() {
            return bleAdapter.setLinkMappings(mappings);
        }
    }

    public abstract class SetMappingStartStreamingState extends DeviceCallState {
        public SetMappingStartStreamingState() {
            super(SessionState.SET_MAPPING_CONNECT_HID_STATE);
        }

        public abstract boolean isNeedStartStreaming();

        @Override
        public boolean isNeeded() {
            return isNeedStartStreaming();
        }

        @Override
        public boolean call() {
            return bleAdapter.setStreaming(true);
        }
    }

    public abstract class SetMappingConnectHIDState extends DeviceCallState {
        public SetMappingConnectHIDState() {
            super(SessionState.DONE_SET_LINK_MAPPING_STATE);
        }

        public abstract boolean isNeedConnectHID();

        @Override
        public boolean isNeeded() {
            return isNeedConnectHID();
        }

        @Override
        public boolean call() {
            return bleAdapter.setHidConnected(true);
        }
    }

    public class DoneSetLinkMappingState extends BleState {
        public DoneSetLinkMappingState() {
            super(SetLinkMappingsSession.this.TAG);
        }

        @Override
        public boolean onEnter() {
            super.onEnter();
            // Failure code 0 reports success; stop clears this state as current before it calls
            // the callback.
            stop(0);
            return true;
        }
    }
}
