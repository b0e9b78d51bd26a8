package com.evlaria.frameworks.buttonservice.model;

/**
 * The names that calibration and the hand calls use.
 */
public final class CalibrationEnums {
    /** A hand of the watch, by the number that the device calls take. */
    public enum HandId {
        HOUR(0), MINUTE(1), SUB_EYE(2);

        private final int value;

        HandId(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private CalibrationEnums() {
    }
}
