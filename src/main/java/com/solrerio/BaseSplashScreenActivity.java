package com.solrerio;

import android.os.Bundle;

import com.evlaria.frameworks.profile.MFProfile;
import com.evlaria.frameworks.profile.MFUser;
import com.portfolio.platform.activity.WelcomeScreenActivity;

/**
 * The launcher's screen: opens the welcome screen when nobody is signed in, or the next onboarding
 * step of a user whose onboarding is not done, else the dashboard, and closes.
 */
public class BaseSplashScreenActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MFUser user = MFProfile.getInstance().getCurrentUser();
        if (user == null) {
            WelcomeScreenActivity.start(this);
        } else if (!user.isAllOnboardingComplete()) {
            BaseOnboardingActivity.start(this);
        } else {
            startActivity(new android.content.Intent(this, com.portfolio.platform.activity.DashboardActivity.class).putExtra("key_start_from_splash_screen", true));
        }
        finish();
    }
}
