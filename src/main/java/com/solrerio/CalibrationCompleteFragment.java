package com.solrerio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chaps.connected.R;

/**
 * The last calibration step: the watch shows the right time again once the user taps OK.
 */
public class CalibrationCompleteFragment extends Fragment {
    public static CalibrationCompleteFragment newInstance(String serial) {
        return new CalibrationCompleteFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_calibration_complete, container, false);
    }
}
