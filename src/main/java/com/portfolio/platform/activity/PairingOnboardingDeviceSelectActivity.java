/*
 * First pairing-onboarding screen, where the user picks a bracelet or a watch. The
 * came-from-my-devices extra, read in setupButtonsVisibility, decides which exit is shown and what
 * it does: a back button that finishes, or a skip button that moves on to onboarding. A bracelet
 * continues to the base pairing flow with false as the third argument. A watch goes either
 * straight to that flow with true or to a separate watch-type screen, depending on brand support
 * for the newer pairing flow. The system back key does nothing.
 */
package com.portfolio.platform.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chaps.connected.R;
import com.solrerio.BaseActivity;
import com.solrerio.BaseOnboardingActivity;
import com.solrerio.DieselActivityHelper;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.enums.FossilBrand;

public class PairingOnboardingDeviceSelectActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Left empty so the hardware back key cannot leave this screen; leaving goes through the
     * on-screen back or skip button.
     */
    @Override
    public void onBackPressed() {
        // Disable back press
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pairing_onboarding_device_select);
        initViews();
        bindListeners();
        setupButtonsVisibility();
    }

    @Override
    public void onResume() {
        super.onResume();
        // One brand constant gets the helper's status bar styling; every other brand gets the
        // fixed color resource.
        if (PortfolioApp.getInstance().getCurrentBrand() == FossilBrand.DIESEL) {
            DieselActivityHelper.applyStatusBar(this);
        } else {
            setStatusBarColor(getResources().getColor(R.color.status_color_activity_pairing_onboarding_device_select));
        }
    }

    public final void initViews() {
        this.backButton = (ImageView) findViewById(R.id.iv_back);
        this.skipButton = (Button) findViewById(R.id.bt_skip);
        this.braceletContainer = (FrameLayout) findViewById(R.id.fl_bracelet_container);
        this.watchContainer = (FrameLayout) findViewById(R.id.fl_watch_container);
    }

    public final void setupButtonsVisibility() {
        Intent intent = getIntent();
        this.isFromMyDevices = intent.getBooleanExtra("keyisfrommydevicesactivity", false);
        // Exactly one of back or skip is visible: outside my-devices only skip shows, and from
        // my-devices only back shows.
        if (!isFromMyDevices) {
            this.backButton.setVisibility(View.GONE);
            this.skipButton.setVisibility(View.VISIBLE);
        } else {
            this.backButton.setVisibility(View.VISIBLE);
            this.skipButton.setVisibility(View.GONE);
        }
    }

    public static void start(Activity activity, boolean isFromMyDevices) {
        Intent intent = new Intent(activity, PairingOnboardingDeviceSelectActivity.class);
        intent.putExtra("keyisfrommydevicesactivity", isFromMyDevices);
        activity.startActivity(intent);
    }

    public final void bindListeners() {
        this.backButton.setOnClickListener(this);
        this.skipButton.setOnClickListener(this);
        this.braceletContainer.setOnClickListener(this);
        this.watchContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.bt_skip:
                // Because visibility is tied to the flag, skip arrives here with the flag false
                // and starts onboarding with true (the negated flag), while back arrives with the
                // flag true and just finishes.
                if (!isFromMyDevices) {
                    BaseOnboardingActivity.start((Context) this, !isFromMyDevices);
                    // Returning leaves this screen on the stack beneath the onboarding activity.
                    return;
                } else {
                    finish();
                }
                break;
            case R.id.fl_bracelet_container:
                BasePairingOnboardingActivity.start(this, isFromMyDevices, false);
                break;
            case R.id.fl_watch_container:
                if (FossilBrand.isSupport(FossilBrand.getSupportNewPairingFlow2())) {
                    BasePairingOnboardingActivity.start(this, isFromMyDevices, true);
                } else {
                    PairingOnboardingWatchSelectActivity.start(this, isFromMyDevices);
                }
                break;
        }
    }

    public ImageView backButton;
    public Button skipButton;
    public FrameLayout braceletContainer;
    public FrameLayout watchContainer;
    public boolean isFromMyDevices;
}
