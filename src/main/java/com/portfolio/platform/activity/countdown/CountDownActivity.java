package com.portfolio.platform.activity.countdown;

import com.solrerio.CountDownEnableEvent;
import com.squareup.otto.Subscribe;

/**
 * All behaviour comes from BaseCountDownActivity.
 */
public class CountDownActivity extends BaseCountDownActivity {
    /** Otto finds only the handlers that this class declares. */
    @Subscribe
    @Override
    public void onSetCountDownEnable(CountDownEnableEvent countDownEnableEvent) {
        super.onSetCountDownEnable(countDownEnableEvent);
    }
}
