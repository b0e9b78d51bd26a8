/*
 * Onboarding and settings step that edits the user's weight in whole pounds or kilograms, chosen
 * from an intent extra. The stored weight in grams, or 70 kg when none is set, is converted to the
 * picker's unit. On continue, the chosen value is converted back to grams and set on the current
 * user, and an update is sent. When opened for a result, the screen returns RESULT_OK. Otherwise
 * it moves on to the next onboarding step.
 */
package com.portfolio.platform.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chaps.connected.R;
import com.evlaria.frameworks.profile.MFProfile;
import com.evlaria.frameworks.profile.MFUser;
import com.portfolio.platform.service.UserInfoService;
import com.portfolio.platform.view.NumberPickerLarge;
import com.solrerio.BaseActivity;
import com.solrerio.BaseOnboardingActivity;

/**
 * The weight step of onboarding, in pounds or kilograms; continue saves it on the user and goes on
 * to the next step.
 */
public class BaseFitnessOnboarding2Activity extends BaseActivity {
    public static final String EXTRA_WEIGHT_UNIT = "weight";
    /**
     * Used for conversion in both directions: grams to pounds for display, pounds to grams on
     * save.
     */
    private static final float GRAMS_PER_POUND = 453.592f;

    public NumberPickerLarge weightPicker;
    public boolean imperial;

    /**
     * Opened without a result, so getCallingActivity() is null and continue moves on in
     * onboarding.
     */
    public static void start(Context context, String weightUnit) {
        context.startActivity(new Intent(context, BaseFitnessOnboarding2Activity.class).putExtra(EXTRA_WEIGHT_UNIT, weightUnit));
    }

    /** Opens the weight step from another screen, in the user's unit; it answers that screen (requestCode). */
    public static void start(Activity activity, int requestCode) {
        MFUser.Unit unit = MFProfile.getInstance().getCurrentUser().getUserUnitsWeight();
        activity.startActivityForResult(new Intent(activity, BaseFitnessOnboarding2Activity.class)
                .putExtra(EXTRA_WEIGHT_UNIT, unit == null ? null : unit.getValue()), requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fitness_onboarding2);
        // Only a value that parses to IMPERIAL selects pounds. Any other unit string, including
        // none, means kilograms.
        imperial = MFUser.Unit.fromString(getIntent().getStringExtra(EXTRA_WEIGHT_UNIT)) == MFUser.Unit.IMPERIAL;
        final MFUser user = MFProfile.getInstance().getCurrentUser();
        // A weight of zero or less counts as unset and shows 70000 g.
        int grams = user.getWeightInGrams() > 0 ? user.getWeightInGrams() : 70000;
        weightPicker = (NumberPickerLarge) findViewById(R.id.number_picker_one);
        weightPicker.setMinValue(1);
        // The range is 1–700 lb or 1–300 kg.
        weightPicker.setMaxValue(imperial ? 700 : 300);
        // 70000 g shows as round(154.32) = 154 lb, or 70 kg.
        weightPicker.setValue(Math.round(imperial ? grams / GRAMS_PER_POUND : grams / 1000f));
        findViewById(R.id.continue_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int value = weightPicker.getValue();
                // Rounding to whole units means the round trip is not exact. 154 lb is saved as
                // round(69853.168) = 69853 g, not 70000.
                user.setWeightInGrams(Math.round(imperial ? value * GRAMS_PER_POUND : value * 1000f));
                UserInfoService.updateUserInfo(BaseFitnessOnboarding2Activity.this);
                // Returns to a caller that asked for a result. Otherwise continues the onboarding
                // flow.
                if (getCallingActivity() != null) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    BaseOnboardingActivity.start(BaseFitnessOnboarding2Activity.this);
                }
            }
        });
    }
}
