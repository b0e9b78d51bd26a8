/*
 * Reuses the inherited onboarding activity unchanged under this class name.
 */
package com.portfolio.platform.activity;

import com.solrerio.BaseOnboardingActivity;

public class SetupUnitsActivity extends BaseOnboardingActivity {}
