/*
 * What's-new screen whose behavior lives wholly in BaseWhatsNewActivity; onCreate only calls
 * super.
 */
package com.portfolio.platform.activity;

import android.os.Bundle;

import com.solrerio.BaseWhatsNewActivity;

public class WhatsNewActivity extends BaseWhatsNewActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
