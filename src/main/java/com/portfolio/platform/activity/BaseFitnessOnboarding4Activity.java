/*
 * Lets the user pick a nightly sleep goal in 15-minute increments. The goal from SleepHelper is
 * divided into notches, and the formatter shows each notch as hours and minutes. Continue stores
 * the notch times 15 on the current user, sends the update, and returns RESULT_OK.
 */
package com.portfolio.platform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chaps.connected.R;
import com.evlaria.frameworks.profile.MFProfile;
import com.evlaria.frameworks.profile.MFUser;
import com.portfolio.platform.service.UserInfoService;
import com.portfolio.platform.view.NumberPickerLarge;
import com.solrerio.BaseActivity;
import com.solrerio.SleepHelper;

import java.util.Locale;

/**
 * The sleep goal, in steps of 15 minutes a night; save sends it with the user and answers the
 * screen that opened this one.
 */
public class BaseFitnessOnboarding4Activity extends BaseActivity {
    /**
     * Size of one picker notch in minutes.
     */
    private static final int STEP = 15;

    public NumberPickerLarge goalPicker;

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, BaseFitnessOnboarding4Activity.class), requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fitness_onboarding4);
        final MFUser user = MFProfile.getInstance().getCurrentUser();
        // Divided by STEP below, the same minute unit that continue saves.
        int goal = SleepHelper.getInstance().getSleepGoal();
        goalPicker = (NumberPickerLarge) findViewById(R.id.number_picker_one);
        goalPicker.setMinValue(1);
        // The range 1–96 spans 15 minutes to 24 hours.
        goalPicker.setMaxValue(96);
        // Integer division rounds down: 480 minutes gives notch 32 and 490 gives 32 as well.
        goalPicker.setValue(goal / STEP);
        goalPicker.setFormatter(new NumberPickerLarge.Formatter() {
            @Override
            public String format(int value) {
                // Notch 34 is 510 minutes and shows as "8:30". Locale.US keeps the digits ASCII.
                return String.format(Locale.US, "%d:%02d", value * STEP / 60, value * STEP % 60);
            }
        });
        findViewById(R.id.continue_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved in minutes, so an unchanged picker can still save a goal rounded down to
                // 15.
                user.setCurrentSleepGoal(goalPicker.getValue() * STEP);
                UserInfoService.updateUserInfo(BaseFitnessOnboarding4Activity.this);
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
