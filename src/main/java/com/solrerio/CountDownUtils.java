package com.solrerio;

import com.solrerio.wearables.fsl.countdown.CountDown;

public final class CountDownUtils {
    private CountDownUtils() {
    }

    /** From the countdown's making to its end, in ms. */
    public static long getDuration(CountDown countDown) {
        return countDown.getEndedAt() - countDown.getCreatedAt();
    }
}
