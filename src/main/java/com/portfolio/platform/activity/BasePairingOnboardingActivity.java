package com.portfolio.platform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.chaps.connected.R;
import com.solrerio.BaseActivity;

/**
 * Tells the user how to get the watch or the bracelet ready for pairing, then scans for it. It is opened for result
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
        final boolean isWatch = getIntent().getBooleanExtra(KEY_IS_WATCH, true);
        ((TextView) findViewById(R.id.tv_title)).setText(isWatch ? R.string.pairing_watch_title : R.string.pairing_bracelet_title);
        findViewById(R.id.bt_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scan of the onboarding may be skipped (sign-up flow); from the device list it is left.
                startActivity(new Intent(BasePairingOnboardingActivity.this, ScanActivity.class)
                        .putExtra("KEY_IS_FROM_SIGN_UP", !getIntent().getBooleanExtra("keyisfrommydevicesactivity", false))
                        .putExtra("keyiswatchselected", isWatch));
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
