package com.evlaria.frameworks.common.enums;

/**
 * A press on a button of the device that a link mapping answers: the trackers' double and triple
 * presses, and each press of the hybrid watch's three buttons (1 top, 2 middle, 3 bottom).
 */
public enum Gesture {
    NONE,
    DOUBLE_PRESS,
    TRIPLE_PRESS,
    SAM_BT1_PRESSED,
    SAM_BT1_SINGLE_PRESS,
    SAM_BT1_SINGLE_PRESS_AND_HOLD,
    SAM_BT1_DOUBLE_PRESS,
    SAM_BT1_DOUBLE_PRESS_AND_HOLD,
    SAM_BT1_TRIPLE_PRESS,
    SAM_BT1_TRIPLE_PRESS_AND_HOLD,
    SAM_BT2_PRESSED,
    SAM_BT2_SINGLE_PRESS,
    SAM_BT2_SINGLE_PRESS_AND_HOLD,
    SAM_BT2_DOUBLE_PRESS,
    SAM_BT2_DOUBLE_PRESS_AND_HOLD,
    SAM_BT2_TRIPLE_PRESS,
    SAM_BT2_TRIPLE_PRESS_AND_HOLD,
    SAM_BT3_PRESSED,
    SAM_BT3_SINGLE_PRESS,
    SAM_BT3_SINGLE_PRESS_AND_HOLD,
    SAM_BT3_DOUBLE_PRESS,
    SAM_BT3_DOUBLE_PRESS_AND_HOLD,
    SAM_BT3_TRIPLE_PRESS,
    SAM_BT3_TRIPLE_PRESS_AND_HOLD;

    /** The gesture's number, as an Intent or a Bundle carries it. */
    public int getValue() {
        return ordinal();
    }

    public static Gesture fromInt(int value) {
        return values()[value];
    }
}
