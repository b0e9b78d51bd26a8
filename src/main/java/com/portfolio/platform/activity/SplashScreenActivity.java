/*
 * Uses the base splash screen unchanged, with no behavior of its own.
 */
package com.portfolio.platform.activity;

import com.solrerio.BaseSplashScreenActivity;

public class SplashScreenActivity extends BaseSplashScreenActivity {
}
