/*
 * Connect screen for third-party services whose behavior comes from BaseThirdPartyConnectActivity;
 * this subclass only routes the layout's back view to normal back handling.
 */
package com.portfolio.platform.activity;

import android.os.Bundle;
import android.view.View;

import com.chaps.connected.R;

public class ThirdPartyConnectActivity extends BaseThirdPartyConnectActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ThirdPartyConnectActivity.this.onBackPressed();
            }
        });
    }
}
