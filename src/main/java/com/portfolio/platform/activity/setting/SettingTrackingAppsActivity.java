/*
 * Adds back-button handling to the inherited tracking-apps screen: after super.onCreate it styles
 * the layout's back view with BackButtonHelper and makes a tap on it behave like the system back
 * action.
 */
package com.portfolio.platform.activity.setting;

import android.os.Bundle;
import android.view.View;

import com.solrerio.BackButtonHelper;

public class SettingTrackingAppsActivity extends BaseSettingTrackingAppsActivity
{

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        View backView = findViewById(com.chaps.connected.R.id.back);
        BackButtonHelper.applyStyle(backView, this);
        backView.setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View view)
            {
                onBackPressed();
            }
        });
    }
}
