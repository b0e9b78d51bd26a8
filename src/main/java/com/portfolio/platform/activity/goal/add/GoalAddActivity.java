/*
 * Opens the goal-creation screen for one user and one device. start packs a user id, a device id
 * and a from-link flag into the intent, and onCreate reads them back, filling a missing device id
 * with the active device's serial and a missing user id with the signed-in user's. It then builds
 * the detail fragment and hands it the flag as an argument. Next it wires a presenter with that
 * fragment and fresh use cases and attaches it, and only then adds the fragment to the container.
 */
package com.portfolio.platform.activity.goal.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.chaps.connected.R;
import com.evlaria.frameworks.profile.MFProfile;
import com.portfolio.platform.PortfolioApp;
import com.solrerio.AnalyticsTracker;
import com.solrerio.BaseActivity;
import com.solrerio.FindGoalUseCase;
import com.solrerio.GetMappingSetUseCase;
import com.solrerio.GetMappingsUseCase;
import com.solrerio.GoalAddDetailFragment;
import com.solrerio.GoalAddDetailPresenter;
import com.solrerio.PutGoalUseCase;
import com.solrerio.ResumeGoalUseCase;
import com.solrerio.SetFeatureUseCase;
import com.solrerio.SetMappingsUseCase;
import com.solrerio.SharedPreferencesManager;
import com.solrerio.UseCaseHandler;

/**
 * The screen that creates a goal to track: GoalAddDetailFragment, run by GoalAddDetailPresenter, for
 * the device that it is given (else the active one).
 */
public class GoalAddActivity extends BaseActivity {
    public static void start(Context context, String userId, String deviceId, boolean fromLink) {
        context.startActivity(new Intent(context, GoalAddActivity.class)
                .putExtra("USER_ID", userId)
                .putExtra("DEVICE_ID", deviceId)
                .putExtra("FROM_LINK", fromLink));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_goal);
        String deviceId = getIntent().getStringExtra("DEVICE_ID");
        // A null extra means the caller named no device, as in start(ctx, uid, null, false), and
        // the active device becomes the target.
        if (deviceId == null) {
            deviceId = PortfolioApp.getInstance().getActiveDeviceSerial();
        }
        String userId = getIntent().getStringExtra("USER_ID");
        if (userId == null) {
            userId = MFProfile.getInstance().getCurrentUser().getUserId();
        }
        GoalAddDetailFragment fragment = GoalAddDetailFragment.newInstance();
        Bundle arguments = new Bundle();
        // The from-link flag defaults to false when the intent carries no FROM_LINK extra.
        arguments.putBoolean("LinkFragment_ARGUMENT_FROM_LINK", getIntent().getBooleanExtra("FROM_LINK", false));
        fragment.setArguments(arguments);
        // The presenter takes the fragment as its view and is attached before addFragment runs.
        new GoalAddDetailPresenter(fragment, userId, deviceId, AnalyticsTracker.getInstance(this), new SharedPreferencesManager(),
                new UseCaseHandler(), new GetMappingsUseCase(), new FindGoalUseCase(), new PutGoalUseCase(), new ResumeGoalUseCase(),
                new SetMappingsUseCase(), new GetMappingSetUseCase(), new SetFeatureUseCase()).attachView();
        addFragment(fragment, R.id.fragment_container);
    }
}
