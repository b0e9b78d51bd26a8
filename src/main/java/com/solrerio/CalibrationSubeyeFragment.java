/*
 * Supplies the subeye hand and its instruction text to CalibrationHandFragment, which builds the
 * move buttons and sends each step for SUB_EYE.
 */
package com.solrerio;

import android.os.CountDownTimer;

import com.chaps.connected.R;
import com.evlaria.frameworks.buttonservice.model.CalibrationEnums;

/**
 * The calibration step of the subeye hand.
 */
public class CalibrationSubeyeFragment extends CalibrationHandFragment {
    /**
     * The serial goes into the arguments; the timer goes into a field, which a recreated fragment
     * takes from the activity instead.
     */
    public static CalibrationSubeyeFragment newInstance(String serial, CountDownTimer countDownTimer) {
        return withArguments(new CalibrationSubeyeFragment(), serial, countDownTimer);
    }

    @Override
    public CalibrationEnums.HandId getHandId() {
        return CalibrationEnums.HandId.SUB_EYE;
    }

    @Override
    public int getInstruction() {
        return R.string.calibration_subeye;
    }
}
