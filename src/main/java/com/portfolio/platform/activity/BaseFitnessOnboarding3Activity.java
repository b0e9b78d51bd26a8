/*
 * Lets the user pick a daily step goal in increments of 500. The picker holds a multiple, 1–100,
 * and the formatter shows it times 500. Continue stores the multiple times 500 on the current
 * user, sends the update, and returns RESULT_OK.
 */
package com.portfolio.platform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chaps.connected.R;
import com.evlaria.frameworks.profile.MFProfile;
import com.evlaria.frameworks.profile.MFUser;
import com.portfolio.platform.helper.FitnessHelper;
import com.portfolio.platform.service.UserInfoService;
import com.portfolio.platform.view.NumberPickerLarge;
import com.solrerio.BaseActivity;

/**
 * The step goal, in steps of 500 a day; save sends it with the user and answers the screen that
 * opened this one.
 */
public class BaseFitnessOnboarding3Activity extends BaseActivity {
    /**
     * Size of one picker notch in steps.
     */
    private static final int STEP = 500;

    public NumberPickerLarge goalPicker;

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, BaseFitnessOnboarding3Activity.class), requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fitness_onboarding3);
        final MFUser user = MFProfile.getInstance().getCurrentUser();
        // When the user has no positive goal, the helper's default is used.
        int goal = user.getCurrentStepGoal() > 0 ? user.getCurrentStepGoal() : FitnessHelper.getInstance().getDefaultGoal();
        goalPicker = (NumberPickerLarge) findViewById(R.id.number_picker_one);
        goalPicker.setMinValue(1);
        // The range 1–100 covers 500 to 50000 steps.
        goalPicker.setMaxValue(100);
        // Integer division rounds down to a notch. A goal of 7250 becomes 14, shown and later
        // saved as 7000.
        goalPicker.setValue(goal / STEP);
        goalPicker.setFormatter(new NumberPickerLarge.Formatter() {
            @Override
            public String format(int value) {
                // Shows the step count rather than the notch index, so notch 14 reads "7000".
                return String.valueOf(value * STEP);
            }
        });
        findViewById(R.id.continue_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored in steps, the same unit the picker was filled from.
                user.setCurrentStepGoal(goalPicker.getValue() * STEP);
                UserInfoService.updateUserInfo(BaseFitnessOnboarding3Activity.this);
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
