package com.portfolio.platform.ui.goal;

import android.os.Bundle;

import com.chaps.connected.R;
import com.portfolio.platform.PortfolioApp;
import com.solrerio.BaseActivity;
import com.solrerio.GoalCelebrationPresenter;

/**
 * Hosts the celebration of the reached goal; it answers 100 (goal ended, with its "MAPPING") or
 * 101 (keep going).
 */
public class GoalCelebrationActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);
        GoalCelebrationFragment fragment = GoalCelebrationFragment.newInstance();
        new GoalCelebrationPresenter(fragment, PortfolioApp.getInstance().getActiveDeviceSerial());
        addFragment(fragment, R.id.content);
    }
}
