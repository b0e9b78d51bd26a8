/*
 * Invites the user to get the wearable companion app during pairing onboarding. onCreate inflates
 * the layout, finds the back and download views and registers this activity as their click
 * listener. onClick closes the screen on back and tries to open the companion app on download.
 * start passes the came-from-my-devices flag as an extra.
 */
package com.portfolio.platform.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.chaps.connected.R;
import com.solrerio.BaseActivity;

public class PairingOnboadringAndroidWearActivity extends BaseActivity implements View.OnClickListener {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pairing_onboarding_android_wear);
        initViews();
        bindListeners();
        readIntentExtra();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        setStatusBarColor(getResources().getColor(R.color.status_color_activity_pairing_onboarding_android_wear));
    }
    
    public final void initViews() {
        this.backButton = (ImageView) findViewById(R.id.iv_back);
        this.downloadButton = (Button) findViewById(R.id.bt_download_now);
    }
    
    public final void readIntentExtra() {
        Intent intent = getIntent();
        intent.getBooleanExtra("keyisfrommydevicesactivity", false);
    }
    
    public static void start(Activity activity, boolean isFromMyDevices) {
        Intent intent = new Intent(activity, PairingOnboadringAndroidWearActivity.class);
        intent.putExtra("keyisfrommydevicesactivity", isFromMyDevices);
        activity.startActivity(intent);
    }
    
    public final void openWearApp() {
        Intent intent = getPackageManager().getLaunchIntentForPackage("com.google.android.wearable.app");
        if (intent != null) {
            startActivity(intent);
            // Returning here keeps the store from opening when the app is already installed.
            return;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                                     Uri.parse("market://details?id=com.google.android.wearable.app")));
        } catch (ActivityNotFoundException e) {
            // No store app installed: open the store page in the browser
            startActivity(new Intent(Intent.ACTION_VIEW,
                                     Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.wearable.app")));
        }
    }
    
    public final void bindListeners() {
        this.backButton.setOnClickListener(this);
        this.downloadButton.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        // Both buttons share this single listener, so the view id picks the action and clicks from
        // any other view do nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_download_now:
                openWearApp();
                break;
            default:
                break;
        }
    }
    
    public ImageView backButton;
    public Button downloadButton;
}
