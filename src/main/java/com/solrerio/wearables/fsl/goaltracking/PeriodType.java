package com.solrerio.wearables.fsl.goaltracking;

/** The unit of a goal's period: days, weeks or months; UNKNOWN when the goal has no period. */
public enum PeriodType {
    DAY(0), WEEK(1), MONTH(2), UNKNOWN(-1);

    private final int value;

    PeriodType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static PeriodType fromInt(int value) {
        for (PeriodType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
