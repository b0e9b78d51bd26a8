/*
 * Hosts the screen for assigning a feature to a watch button. The two start helpers put the watch
 * serial and a link-feature code, plus a goal id when started from a fragment, into the intent and
 * launch it for a result. onCreate reuses or creates the fragment, then builds a presenter module
 * from that fragment, the serial and the goal id, and injects this activity with it. The result
 * the caller receives is set by the fragment, not here.
 */
package com.portfolio.platform.activity.assign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.chaps.connected.R;
import com.solrerio.AssignFeatureToWatchPresenter;
import com.solrerio.AssignFeatureToWatchPresenterModule;
import com.solrerio.BaseActivity;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.assign.view.AssignFeatureToWatchFragment;

public class AssignFeatureToWatchActivity extends BaseActivity {
    public AssignFeatureToWatchPresenter presenter;

    /**
     * Starts the screen from an activity without a goal id, so onCreate falls back to "-1" for it.
     */
    public static void start(Activity activity, String serial, int linkFeature, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("SERIAL", serial);
        bundle.putInt("LINK_FEATURE", linkFeature);
        Intent starter = new Intent(activity.getApplicationContext(), AssignFeatureToWatchActivity.class);
        starter.putExtras(bundle);
        activity.startActivityForResult(starter, requestCode);
    }

    /**
     * Same as start, but it also passes a goal tracking id and delivers the result to the
     * fragment's onActivityResult.
     */
    public static void startFromFragment(Fragment fragment, String serial, int linkFeature, String goalTrackingId, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("SERIAL", serial);
        bundle.putInt("LINK_FEATURE", linkFeature);
        bundle.putString("GOAL_ID", goalTrackingId);
        Intent starter = new Intent(fragment.getContext(), AssignFeatureToWatchActivity.class);
        starter.putExtras(bundle);
        fragment.startActivityForResult(starter, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);
        // After a recreation the fragment manager already holds the fragment in R.id.content, so
        // reusing it avoids stacking a second copy.
        AssignFeatureToWatchFragment assignFeatureToWatchFragment =
                (AssignFeatureToWatchFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        if (assignFeatureToWatchFragment == null) {
            // If the extra is missing the fragment gets -1, which matches none of its link-feature
            // branches.
            assignFeatureToWatchFragment = AssignFeatureToWatchFragment
                    .newInstance(getIntent().getIntExtra("LINK_FEATURE", -1));
            addFragment(assignFeatureToWatchFragment, AssignFeatureToWatchFragment.TAG);
        }
        // The presenter field is never assigned here. It relies on inject(this), and the module is
        // rebuilt on every create so it points at the fragment that is currently shown.
        PortfolioApp.getInstance().getApplicationComponent().plus(
                new AssignFeatureToWatchPresenterModule(
                        assignFeatureToWatchFragment,
                        getIntent().getStringExtra("SERIAL"),
                        getIntent().getStringExtra("GOAL_ID") == null ?
                                "-1" : getIntent().getStringExtra("GOAL_ID")))
                .inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on each resume so the colour comes back after another screen has changed it.
        setStatusBarColor(ContextCompat.getColor(this, R.color.status_color_activity_assign_feature_to_watch));
    }
}
