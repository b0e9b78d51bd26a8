/*
 * Intro screen for the second time zone, with three ways out, and each one closes this screen.
 * Start opens the add screen in onboarding mode, skip goes straight to the dashboard, and close
 * just finishes. The gesture read in onCreate is passed on to whichever screen opens next.
 */
package com.portfolio.platform.activity.secondtimezone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chaps.connected.R;
import com.solrerio.BaseActivity;
import com.solrerio.SecondTimeZoneDashboardActivity2;
import com.evlaria.frameworks.common.enums.Gesture;

public class SecondTimeZoneOnboardingActivity extends BaseActivity implements View.OnClickListener {
    public ImageView closeButton;
    public TextView skipText;
    public View startButton;
    public Gesture gesture;
    /**
     * Adds no extras, so a screen opened this way gets Gesture.NONE.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, SecondTimeZoneOnboardingActivity.class);
        context.startActivity(intent);
    }

    /**
     * init all views
     */
    public final void initViews() {
        this.closeButton = (ImageView) findViewById(R.id.ib_close);
        this.skipText = (TextView) findViewById(R.id.tv_skip);
        this.startButton = findViewById(R.id.bt_set_start_second_time_zone);
    }

    /**
     * init status bar
     */
    public void setupStatusBar() {
        setStatusBarColor(getResources().getColor(R.color.status_color_activity_timezone_onboarding));
    }

    /**
     * init all listeners
     */
    public final void setupListeners() {
        this.closeButton.setOnClickListener(this);
        this.skipText.setOnClickListener(this);
        this.startButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_set_start_second_time_zone:
                // Uses the forwarding start, so the add screen's result goes to whoever opened
                // this screen. This screen has already finished.
                SecondTimeZoneAddActivity.start(this, true, this.gesture);
                finish();
                break;
            case R.id.ib_close:
                finish();
                break;
            case R.id.tv_skip:
                SecondTimeZoneDashboardActivity2.launch(this, this.gesture);
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the lowercase "key_gesture" extra and falls back to NONE when it is missing.
        this.gesture = Gesture.fromInt(getIntent().getIntExtra("key_gesture", Gesture.NONE.getValue()));
        setContentView(R.layout.activity_second_time_zone_onboarding);

        this.initViews();
        this.setupListeners();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sets the status bar color on every resume, not just once in onCreate.
        this.setupStatusBar();
    }
}
