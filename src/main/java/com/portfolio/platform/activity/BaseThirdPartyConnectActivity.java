package com.portfolio.platform.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.chaps.connected.R;
import com.solrerio.BaseActivity;

/**
 * The screen that offers to connect the third-party fitness apps.
 */
public class BaseThirdPartyConnectActivity extends BaseActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, ThirdPartyConnectActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_party_connect);
    }
}
