/*
 * Picks and opens the next onboarding screen from the signed-in user's saved profile, and also
 * runs the units screen itself. start checks the profile in a fixed order, so the first missing
 * piece decides the screen. The units screen's Continue writes the chosen unit onto the user,
 * sends the update, and calls start again, which then moves past the units step.
 */
package com.solrerio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;

import com.chaps.connected.R;
import com.evlaria.frameworks.profile.MFProfile;
import com.evlaria.frameworks.profile.MFUser;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.BaseFitnessOnboarding2Activity;
import com.portfolio.platform.activity.PairingOnboardingDeviceSelectActivity;
import com.portfolio.platform.activity.SetupCompletedActivity;
import com.portfolio.platform.activity.SetupUnitsActivity;
import com.portfolio.platform.activity.SetupUserInfoActivity;
import com.portfolio.platform.activity.onboarding.FitnessOnboardingSetHeightActivity;
import com.portfolio.platform.service.UserInfoService;

/**
 * The units step of onboarding (imperial or metric, saved on the user). start() opens the next
 * onboarding step that the signed-in user has not done: user info, units, height, weight, and then
 * the setup-completed screen.
 */
public class BaseOnboardingActivity extends BaseActivity {
    /**
     * Checked means imperial; anything else, including neither button checked, is saved as metric.
     */
    public RadioButton imperialButton;

    public static void start(Context context) {
        start(context, false);
    }

    /**
     * As start(Context); before the last step of the profile, a user with no watch is offered
     * pairing (device select), unless pairingSkipped.
     */
    public static void start(Context context, boolean pairingSkipped) {
        // The branches are tried top to bottom: user info, height unit, height, then weight. For
        // example, take a user with info, units set, 175 cm and 0 g, and no active device serial.
        // With pairingSkipped false they get device select; with pairingSkipped true the same user
        // gets the weight screen.
        MFUser user = MFProfile.getInstance().getCurrentUser();
        if (!user.hasUserInfo()) {
            SetupUserInfoActivity.start(context, false);
        } else if (user.getUserUnitsHeight() == null) {
            context.startActivity(new Intent(context, SetupUnitsActivity.class));
        } else if (user.getHeightInCentimeters() <= 0) {
            FitnessOnboardingSetHeightActivity.start(context, user.getUserUnitsHeight().getValue(), user.getUserUnitsWeight().getValue());
        } else if (user.getWeightInGrams() <= 0 && !pairingSkipped && TextUtils.isEmpty(PortfolioApp.getInstance().getActiveDeviceSerial())) {
            context.startActivity(new Intent(context, PairingOnboardingDeviceSelectActivity.class));
        } else if (user.getWeightInGrams() <= 0) {
            BaseFitnessOnboarding2Activity.start(context, user.getUserUnitsWeight().getValue());
        } else {
            SetupCompletedActivity.start(context);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_units);
        imperialButton = (RadioButton) findViewById(R.id.rb_imperial);
        findViewById(R.id.bt_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One choice sets the height, weight and distance units together. The height unit
                // is what lets start pass its units branch, and the weight unit is read by the
                // height and weight branches.
                MFUser.Unit unit = imperialButton.isChecked() ? MFUser.Unit.IMPERIAL : MFUser.Unit.METRIC;
                MFUser user = MFProfile.getInstance().getCurrentUser();
                user.setUserUnitsHeight(unit);
                user.setUserUnitsWeight(unit);
                user.setUserUnitsDistance(unit);
                UserInfoService.updateUserInfo(BaseOnboardingActivity.this);
                // With the units now set, start goes on to the height screen, or further if a
                // height is already saved.
                start(BaseOnboardingActivity.this);
            }
        });
    }
}
