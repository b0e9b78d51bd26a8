/*
 * Lets the user choose between a hybrid smartwatch and a touchscreen watch during pairing
 * onboarding. The came-from-my-devices extra is read at creation and handed unchanged to the next
 * screen. Hybrid continues to the base pairing flow, and touchscreen goes to the wearable-app
 * screen. Back just finishes.
 */
package com.portfolio.platform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.widget.ImageView;

import com.chaps.connected.R;
import com.solrerio.BaseActivity;

public class PairingOnboardingWatchSelectActivity extends BaseActivity implements View.OnClickListener {
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        
        // Only a RESULT_OK reply for request code 911 closes this screen; any other code or result
        // leaves it open.
        if (requestCode == 911 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_pairing_onboarding_watch_select);
        initViews();
        bindListeners();
        // Clicks are delivered only after onCreate returns, so isFromMyDevices is already set when
        // onClick reads it, even though listeners are bound first.
        readIntentExtra();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        setStatusBarColor(getResources().getColor(R.color.status_color_activity_pairing_onboarding_watch_select));
    }
    
    public final void initViews() {
        this.backButton = (ImageView) findViewById(R.id.iv_back);
        this.hybridContainer = (PercentRelativeLayout) findViewById(R.id.prl_hybrid_smartwatch_container);
        this.touchscreenContainer = (PercentRelativeLayout) findViewById(R.id.prl_touchscreen_container);
    }
    
    public final void readIntentExtra() {
        Intent intent = getIntent();
        this.isFromMyDevices = intent.getBooleanExtra(
                "keyisfrommydevicesactivity", false);
    }
    
    public static void start(Activity activity, boolean isFromMyDevices) {
        Intent intent = new Intent(activity, PairingOnboardingWatchSelectActivity.class);
        intent.putExtra("keyisfrommydevicesactivity", isFromMyDevices);
        activity.startActivity(intent);
    }
    
    
    public final void bindListeners() {
        this.backButton.setOnClickListener(this);
        this.hybridContainer.setOnClickListener(this);
        this.touchscreenContainer.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.prl_hybrid_smartwatch_container:
                // Passes true as the third argument, the same value the device select screen
                // passes for watches, where false is used for bracelets.
                BasePairingOnboardingActivity.start(this, isFromMyDevices, true);
                break;
            case R.id.prl_touchscreen_container:
                PairingOnboadringAndroidWearActivity.start(this, isFromMyDevices);
                break;
        }
    }
    
    public ImageView backButton;
    public PercentRelativeLayout hybridContainer;
    public PercentRelativeLayout touchscreenContainer;
    public boolean isFromMyDevices;
}
