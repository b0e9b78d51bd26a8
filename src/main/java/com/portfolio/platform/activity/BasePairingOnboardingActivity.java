package com.portfolio.platform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.chaps.connected.R;
import com.solrerio.BaseActivity;

/**
 * Tells the user how to get the watch or the bracelet ready for pairing. It is opened for result
 * 911, which tells the screens before it that pairing went on.
 */
public class BasePairingOnboardingActivity extends BaseActivity {
    public static final int REQUEST_PAIRING = 911;
    public static final String KEY_IS_WATCH = "keyiswatch";

    /** Whether Back may leave the screen. */
    public boolean canGoBack = true;

    public static void start(Activity activity, boolean isFromMyDevices, boolean isWatch) {
        activity.startActivityForResult(new Intent(activity, PairingOnboardingActivity.class)
                .putExtra("keyisfrommydevicesactivity", isFromMyDevices).putExtra(KEY_IS_WATCH, isWatch), REQUEST_PAIRING);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pairing_onboarding);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getBooleanExtra(KEY_IS_WATCH, true)
                ? R.string.pairing_watch_title : R.string.pairing_bracelet_title);
    }
}
