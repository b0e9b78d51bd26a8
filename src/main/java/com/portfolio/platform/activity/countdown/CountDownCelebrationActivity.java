/*
 * A celebration screen whose behaviour comes entirely from BaseCelebrationActivity.
 */
package com.portfolio.platform.activity.countdown;

import android.os.Bundle;

import com.solrerio.BaseCelebrationActivity;

public class CountDownCelebrationActivity extends BaseCelebrationActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
