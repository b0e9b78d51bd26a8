package com.evlaria.frameworks.buttonservice.communite;

/**
 * The device call that a response broadcast of the button service answers, sent as its ordinal.
 */
public enum CommunicateMode {
    IDLE,
    LINK,
    SYNC,
    OTA,
    SET_LINK_MAPPING,
    SET_ALARMS,
    RESET_NOTIFICATIONS,
    RELEASE_HANDS,
    SEND_TEXT_NOTIFICATION,
    SET_EXTRA_ADV_DATA,
    GET_STREAMING_CONFIGURATION,
    GET_BATTERY_LEVEL
}
