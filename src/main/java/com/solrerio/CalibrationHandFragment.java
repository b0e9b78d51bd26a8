package com.solrerio;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chaps.connected.R;
import com.evlaria.frameworks.buttonservice.model.CalibrationEnums;
import com.portfolio.platform.activity.BaseCalibrationActivity;

/**
 * A calibration step: the user moves one hand of the watch to twelve o'clock, a step at a time.
 * Each move restarts the screen's countdown, which keeps the watch in calibration mode.
 */
public abstract class CalibrationHandFragment extends Fragment {
    public String serial;
    public CountDownTimer countDownTimer;

    public abstract CalibrationEnums.HandId getHandId();

    public abstract int getInstruction();

    public static <T extends CalibrationHandFragment> T withArguments(T fragment, String serial, CountDownTimer countDownTimer) {
        Bundle arguments = new Bundle();
        arguments.putString("serial", serial);
        fragment.setArguments(arguments);
        fragment.countDownTimer = countDownTimer;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        serial = getArguments().getString("serial");
        if (countDownTimer == null) {
            // Recreated by the system: the timer is the one of the recreated calibration screen.
            countDownTimer = ((BaseCalibrationActivity) getActivity()).countDownTimer;
        }
        View view = inflater.inflate(R.layout.fragment_calibration_hand, container, false);
        ((TextView) view.findViewById(R.id.tv_instruction)).setText(getInstruction());
        view.findViewById(R.id.bt_counter_clockwise).setOnClickListener(mover(false));
        view.findViewById(R.id.bt_clockwise).setOnClickListener(mover(true));
        return view;
    }

    private View.OnClickListener mover(final boolean clockwise) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countDownTimer.cancel();
                WearableManager.getInstance().moveHand(clockwise, serial, 1, getHandId());
                countDownTimer.start();
            }
        };
    }
}
