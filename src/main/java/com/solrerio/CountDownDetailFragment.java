package com.solrerio;

import com.solrerio.wearables.fsl.countdown.CountDown;

import java.util.Date;

/**
 * The active countdown's time left and ring (page 0 of the countdown screen); its date is the
 * countdown's end.
 */
public class CountDownDetailFragment extends CountDownRingFragment {
    public static CountDownDetailFragment newInstance(CountDown countDown) {
        CountDownDetailFragment fragment = new CountDownDetailFragment();
        fragment.countDown = countDown;
        fragment.date = new Date(countDown.getEndedAt());
        return fragment;
    }
}
