package com.portfolio.platform.activity.countdown;

/**
 * All behaviour comes from BaseCountDownActivity.
 */
public class CountDownActivity extends BaseCountDownActivity {
}
