package com.portfolio.platform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.chaps.connected.R;
import com.solrerio.BaseActivity;

/**
 * The list of the user's devices.
 */
public class MyDevicesActivity extends BaseActivity {
    /** Set by the device detail when the user goes back to this list. */
    public static boolean isReturningFromDetail;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MyDevicesActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);
    }
}
