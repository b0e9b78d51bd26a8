/*
 * Describes a failed action in four parts: a domain, the action that failed, the request that was
 * current when it failed, and a numeric code. All four fields are final and set once in the
 * constructor. toString joins them with slashes; for example, a sync failing at the info request
 * with code 5 gives PHASE_ACTION_ERROR/SYNC/GET_SYNC_INFO/5.
 */
package com.evlaria.ble.shine.error;

import com.evlaria.ble.shine.ActionID;

/**
 * Why an action failed: in which action, at which request, with which code.
 */
public class ShineError {
    public enum Domain {
        PHASE_ACTION_ERROR
    }

    /** The request that an error happened at. */
    public enum Event {
        ACTIVATE,
        DISPLAY_PAIR_ANIMATION,
        DISPLAY_SYNC_ANIMATION,
        CLEAR_ALL_ALARMS,
        CLEAR_ALL_HAND_NOTIFICATIONS,
        SEND_TEXT_NOTIFICATION,
        SET_EXTRA_ADVERTISING_DATA_STATE,
        SET_VIBE_STRENGTH,
        SET_SECOND_TIMEZONE,
        SET_RELEASE_HANDS_CONTROL,
        SET_GOAL_IN_STEPS,
        SET_CURRENT_STEPS,
        FILE_ERASE_ACTIVITY,
        FILE_ERASE_HARDWARE_LOG,
        GET_SYNC_INFO,
        GET_DATA_CHUNK,
        GET_DATA_OFFSET,
        ACK_PAYLOAD,
        QUERY_OTA_INFO,
        OTA_START,
        OTA_STATUS,
        OTA_DATA_TRANSFER,
        OTA_RESUME_OFFSET,
        OTA_VERIFY,
        OTA_END,
        OTA_ABORT,
        GET_STREAMING,
        GET_MAPPED_EVENT_PACKETS,
        GET_CONNECTION_HEARTBEAT,
        IDLE
    }

    public final Domain domain;
    public final ActionID actionId;
    public final Event event;
    /**
     * This is the numeric failure code, kept as given; toString prints it as the last part.
     */
    public final int code;

    public ShineError(Domain domain, ActionID actionId, Event event, int code) {
        this.domain = domain;
        this.actionId = actionId;
        this.event = event;
        this.code = code;
    }

    @Override
    public String toString() {
        return domain + "/" + actionId + "/" + event + "/" + code;
    }
}
