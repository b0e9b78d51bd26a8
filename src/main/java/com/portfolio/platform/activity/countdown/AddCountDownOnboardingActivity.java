package com.portfolio.platform.activity.countdown;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chaps.connected.R;
import com.portfolio.platform.activity.DashboardActivity;
import com.solrerio.AppPrefs;
import com.solrerio.BaseActivity;

/**
 * Shown after a countdown is added until the user has read it: how the watch shows a countdown.
 * "Got it" keeps that it was read and goes to the dashboard.
 */
public class AddCountDownOnboardingActivity extends BaseActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, AddCountDownOnboardingActivity.class));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_add_count_down_onboarding);
        findViewById(R.id.bt_got_it).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppPrefs.setCountDownOnboardingGotIt(AddCountDownOnboardingActivity.this);
                DashboardActivity.start(AddCountDownOnboardingActivity.this);
                finish();
            }
        });
    }
}
