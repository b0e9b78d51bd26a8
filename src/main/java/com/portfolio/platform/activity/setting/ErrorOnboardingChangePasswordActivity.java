/*
 * Onboarding activity that adds nothing to its base class.
 */
package com.portfolio.platform.activity.setting;

import com.solrerio.BaseOnboardingActivity;

public class ErrorOnboardingChangePasswordActivity extends BaseOnboardingActivity {
}
