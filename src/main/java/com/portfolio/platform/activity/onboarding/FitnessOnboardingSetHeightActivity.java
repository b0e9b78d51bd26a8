/*
 * Hosts the onboarding step that sets the user's height. onCreate picks the height and weight
 * units, taking them from the launching intent when both are given and from the current MFProfile
 * user otherwise. It then places or reuses the height fragment. Finally it injects a
 * UnitHeightPresenter through a module built from the fragment and the units' values, passed
 * weight first and then height.
 */
package com.portfolio.platform.activity.onboarding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.chaps.connected.R;
import com.solrerio.BaseActivity;
import com.solrerio.FitnessOnboardingSetHeightModule;
import com.solrerio.UnitHeightPresenter;
import com.evlaria.frameworks.profile.MFProfile;
import com.evlaria.frameworks.profile.MFUser;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.ui.onboarding.FitnessOnboardingSetHeightFragment;

public class FitnessOnboardingSetHeightActivity extends BaseActivity {
    public UnitHeightPresenter presenter;

    /**
     * heightUnit and weightUnit are each a string for MFUser.Unit.fromString.
     */
    public static void start(Context context, String heightUnit, String weightUnit) {
        Intent intent = new Intent(context, FitnessOnboardingSetHeightActivity.class);
        // The keys "height" and "weight" must match the ones onCreate reads.
        intent.putExtra("height", heightUnit);
        intent.putExtra("weight", weightUnit);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.base_activity);
        // Read up front, but only used when the intent does not supply both units.
        MFUser currentUser = MFProfile.getInstance().getCurrentUser();
        MFUser.Unit userUnitsHeight;
        MFUser.Unit userUnitsWeight;
        // Units passed in the intent take precedence over the current user's settings
        if (getIntent() != null) {
            String heightString = getIntent().getStringExtra("height");
            String weightString = getIntent().getStringExtra("weight");
            // Both strings must be non-empty for the intent to win. If, say, height is given but
            // weight is empty, both units come from the current user, so the two units never mix
            // sources.
            if (!TextUtils.isEmpty(heightString) && !TextUtils.isEmpty(weightString)) {
                userUnitsHeight = MFUser.Unit.fromString(heightString);
                userUnitsWeight = MFUser.Unit.fromString(weightString);
            } else {
                userUnitsHeight = currentUser.getUserUnitsHeight();
                userUnitsWeight = currentUser.getUserUnitsWeight();
            }
        } else {
            userUnitsHeight = currentUser.getUserUnitsHeight();
            userUnitsWeight = currentUser.getUserUnitsWeight();
        }
        FitnessOnboardingSetHeightFragment fitnessOnboardingSetHeightFragment = (FitnessOnboardingSetHeightFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        // Reuses the fragment restored after recreation rather than adding another.
        if (fitnessOnboardingSetHeightFragment == null) {
            fitnessOnboardingSetHeightFragment = new FitnessOnboardingSetHeightFragment();
            addFragment(fitnessOnboardingSetHeightFragment, R.id.content);
        }
        // Injects the presenter for this screen
        PortfolioApp.getInstance().getApplicationComponent().plus(new FitnessOnboardingSetHeightModule(fitnessOnboardingSetHeightFragment, userUnitsWeight.getValue(), userUnitsHeight.getValue())).inject(this);
    }
}
