package com.solrerio;

import android.os.Bundle;

import com.evlaria.frameworks.profile.MFProfile;
import com.portfolio.platform.activity.WelcomeScreenActivity;

/**
 * The launcher's screen: opens the next screen for the signed-in user, or the welcome screen when
 * nobody is signed in, and closes.
 */
public class BaseSplashScreenActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MFProfile.getInstance().getCurrentUser() == null) {
            WelcomeScreenActivity.start(this);
        }
        finish();
    }
}
