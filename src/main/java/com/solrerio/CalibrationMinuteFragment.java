/*
 * Supplies the minute hand and its instruction text to CalibrationHandFragment, which builds the
 * move buttons and sends each step for MINUTE.
 */
package com.solrerio;

import android.os.CountDownTimer;

import com.chaps.connected.R;
import com.evlaria.frameworks.buttonservice.model.CalibrationEnums;

/**
 * The calibration step of the minute hand.
 */
public class CalibrationMinuteFragment extends CalibrationHandFragment {
    /**
     * The serial goes into the arguments; the timer goes into a field, which a recreated fragment
     * takes from the activity instead.
     */
    public static CalibrationMinuteFragment newInstance(String serial, CountDownTimer countDownTimer) {
        return withArguments(new CalibrationMinuteFragment(), serial, countDownTimer);
    }

    @Override
    public CalibrationEnums.HandId getHandId() {
        return CalibrationEnums.HandId.MINUTE;
    }

    @Override
    public int getInstruction() {
        return R.string.calibration_minute;
    }
}
