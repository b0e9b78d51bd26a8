/*
 * Builds the goal edit screen from a new GoalEditFragment and a GoalTrackingPresenter. The
 * presenter gets the current user's id, the active device serial, the goal id from the intent and
 * fresh use cases, and setupListeners runs on it before the fragment is added. Unlike the detail
 * screen, it does not look for a restored fragment, so each onCreate adds a new one.
 */
package com.portfolio.platform.ui.goal.edit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.chaps.connected.R;
import com.evlaria.frameworks.profile.MFProfile;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.data.source.GoalsRepository;
import com.solrerio.BaseActivity;
import com.solrerio.DisableMappingsUseCase;
import com.solrerio.EndGoalUseCase;
import com.solrerio.GetGoalUseCase;
import com.solrerio.GetMappingSetUseCase;
import com.solrerio.GetMappingsUseCase;
import com.solrerio.GoalTrackingPresenter;
import com.solrerio.PutGoalUseCase;
import com.solrerio.SetFeatureUseCase;
import com.solrerio.SetMappingsUseCase;
import com.solrerio.SharedPreferencesManager;
import com.solrerio.UpdateGoalUseCase;
import com.solrerio.UseCaseHandler;

/**
 * Hosts the edit screen of one goal (the goal tab's menu); it answers RESULT_OK once the goal is saved.
 */
public class GoalEditActivity extends BaseActivity {
    /**
     * The goal id goes in the "GOAL_ID" long extra, which onCreate reads with a default of 0.
     */
    public static void start(Context context, long goalId) {
        context.startActivity(new Intent(context, GoalEditActivity.class).putExtra("GOAL_ID", goalId));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);
        GoalEditFragment fragment = GoalEditFragment.newInstance();
        // Requires a signed-in user, because the result of getCurrentUser() is used without a null
        // check.
        new GoalTrackingPresenter(fragment, MFProfile.getInstance().getCurrentUser().getUserId(),
                PortfolioApp.getInstance().getActiveDeviceSerial(), getIntent().getLongExtra("GOAL_ID", 0),
                new SharedPreferencesManager(), new UseCaseHandler(), new GetMappingsUseCase(),
                new GetGoalUseCase(new GoalsRepository()), new PutGoalUseCase(), new UpdateGoalUseCase(),
                new EndGoalUseCase(), new DisableMappingsUseCase(), new SetMappingsUseCase(),
                new GetMappingSetUseCase(), new SetFeatureUseCase()).setupListeners();
        // The presenter is wired to the fragment before the fragment goes into the content
        // container.
        addFragment(fragment, R.id.content);
    }
}
