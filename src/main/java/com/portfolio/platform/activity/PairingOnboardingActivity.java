/*
 * Lets the back action through only while the inherited canGoBack flag is true.
 */
package com.portfolio.platform.activity;

public class PairingOnboardingActivity extends BasePairingOnboardingActivity {

    @Override
    public void onBackPressed() {
        if (canGoBack) {
            super.onBackPressed();
        }
    }
}
