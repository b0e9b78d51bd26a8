/*
 * Builds the past-goal detail screen by putting a GoalDetailFragment into the base layout's
 * content container. It then creates a GoalTrackingPresenter2 with the goal id from the intent,
 * the active device serial and a fresh set of use cases, and calls registerView on it. The
 * fragment survives re-creation, but every onCreate makes a new presenter with new use cases for
 * it.
 */
package com.portfolio.platform.ui.goal.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.chaps.connected.R;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.data.source.GoalsRepository;
import com.solrerio.BaseActivity;
import com.solrerio.GetActiveGoalUseCase;
import com.solrerio.GetGoalUseCase;
import com.solrerio.GetMappingSetUseCase;
import com.solrerio.GetMappingsUseCase;
import com.solrerio.GoalTrackingPresenter2;
import com.solrerio.RemoveGoalUseCase;
import com.solrerio.ResumeGoalUseCase;
import com.solrerio.SetFeatureUseCase;
import com.solrerio.SetMappingsUseCase;
import com.solrerio.SyncGoalUseCase;
import com.solrerio.UseCaseHandler;

/**
 * Hosts the detail of a past goal (the goal tab's past goals): its history, resume and delete.
 */
public class GoalDetailActivity extends BaseActivity {
    /**
     * The goal id travels as the long extra "GOAL_ID", which onCreate reads back.
     */
    public static void start(Context context, long goalId) {
        context.startActivity(new Intent(context, GoalDetailActivity.class).putExtra("GOAL_ID", goalId));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);
        // Reuses a fragment restored by the fragment manager (after a rotation) before creating one.
        GoalDetailFragment fragment = (GoalDetailFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        if (fragment == null) {
            fragment = GoalDetailFragment.newInstance();
            addFragment(fragment, R.id.content);
        }
        // A missing "GOAL_ID" extra reaches the presenter as goal id 0, and GetGoalUseCase gets
        // its own new GoalsRepository.
        new GoalTrackingPresenter2(fragment, getIntent().getLongExtra("GOAL_ID", 0),
                PortfolioApp.getInstance().getActiveDeviceSerial(), new UseCaseHandler(), new ResumeGoalUseCase(),
                new RemoveGoalUseCase(), new GetGoalUseCase(new GoalsRepository()), new GetMappingsUseCase(),
                new SetMappingsUseCase(), new GetMappingSetUseCase(), new SetFeatureUseCase(),
                new GetActiveGoalUseCase(), new SyncGoalUseCase()).registerView();
    }
}
