/*
 * Shows a goal-completion screen whose text and delayed animation are driven by a presenter
 * through the view interface, and whose buttons end the host activity with a result. ButterKnife
 * binds the views in onCreateView, and onViewCreated then prepares the animation. The presenter is
 * started in onResume and stopped in onPause, so setPresenter must run before the fragment
 * resumes. A shared Handler carries the delayed animation start, and onDestroy clears it before
 * releasing the animation and unbinding views. The keep-going and set-another-feature paths set
 * result codes 101 and 100 on the host activity before finishing it.
 */
package com.portfolio.platform.ui.goal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chaps.connected.R;
import com.solrerio.BaseFragment;
import com.solrerio.GoalCelebrationPresenter;
import com.solrerio.GoalCelebrationView;
import com.solrerio.AnalyticsTracker;
import com.evlaria.frameworks.buttonservice.model.Mapping;
import com.evlaria.frameworks.common.log.MFLogger;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.view.AnimationImageView;

public class GoalCelebrationFragment extends BaseFragment implements GoalCelebrationView {
    public static String TAG;

    static {
        TAG = GoalCelebrationFragment.class.getSimpleName();
    }

    public TextView btnContinute;
    public TextView btnEndGoal;
    public ImageView imgCancel;
    public AnimationImageView ivAnimation;
    public View lnCelebrationButtons;
    public RelativeLayout lnRoot;
    public GoalCelebrationPresenter presenter;
    public TextView tvDescription;
    public TextView tvTitle;
    public Unbinder unbinder;
    /**
     * The Handler is tied to the thread that constructs the fragment. Every delayed animation
     * start goes through it, so onDestroy can cancel all of them in one call.
     */
    private final Handler handler = new Handler();

    public static GoalCelebrationFragment newInstance() {
        return new GoalCelebrationFragment();
    }

    @Override
    public void setCelebrationCompletedUI(String title, String description) {
        MFLogger.d(TAG, "setCelebrationCompletedUI");
        // The analytics event is logged each time the presenter reports completion, before any
        // text is set.
        AnalyticsTracker.getInstance(getContext()).logEvent("Goal_Celebration_Complete");
        // The text appears at once, but the animation starts only 500 ms after this call because
        // it is posted to the handler.
        startCelebrationAnimation();
        setTitleAndDescription(title, description);
    }

    public void setTitleAndDescription(String title, String description) {
        MFLogger.d(TAG, "setTextTitleAndDescription");
        this.tvTitle.setText(title);
        this.tvDescription.setText(description);
    }

    public void startCelebrationAnimation() {
        // Start the celebration animation after a short delay
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This runs on the handler's thread. If onDestroy has already run,
                // removeCallbacksAndMessages has dropped this runnable, so it never reaches a
                // released or unbound ivAnimation.
                GoalCelebrationFragment.this.ivAnimation.playAnimation(true, 1);
            }
        }, 500);
    }

    public void onCancelClick() {
        // This goes through the activity's back handling, so no result code is set on this path.
        getActivity().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_goal_celebration, container, false);
        this.unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MFLogger.d(TAG, "onDestroy");
        // Pending delayed starts are removed first so that none can fire after the animation is
        // released below.
        this.handler.removeCallbacksAndMessages(null);
        if (this.ivAnimation != null) {
            this.ivAnimation.release();
        }
        // This clears the view fields and click listeners set by the binding; the binding throws
        // if unbind is called a second time.
        this.unbinder.unbind();
    }

    public void onEndGoalClick() {
        this.presenter.endGoal();
    }

    public void onKeepGoingClick() {
        // Result 101 carries no data, whereas the mapping path in showSetAnotherFeatureDialog uses
        // 100 with an intent.
        setResultAndFinish(101, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        MFLogger.d(TAG, "onPause");
        // The presenter must already be set through setPresenter; start and stop are paired with
        // resume and pause.
        this.presenter.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        MFLogger.d(TAG, "onResume");
        this.presenter.start();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after the binding in onCreateView, so ivAnimation is already assigned here.
        this.ivAnimation.setupAnimation(PortfolioApp.getInstance().getString(R.string.animation_background_goal_completed_celebration), 0, 100, 60);
        this.ivAnimation.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    public void setPresenter(GoalCelebrationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showSetAnotherFeatureDialog(Mapping mapping) {
        MFLogger.d(TAG, "showSetAnotherFeatureDialog");
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        // The mapping is passed as a Parcelable under "MAPPING" in the result intent, and the
        // receiver reads it back with that key.
        bundle.putParcelable("MAPPING", mapping);
        data.putExtras(bundle);
        setResultAndFinish(100, data);
    }

    @Override
    public void setResultAndFinish(int resultCode, Intent data) {
        // Both calls need the fragment to be attached, because getActivity() returns null
        // otherwise.
        getActivity().setResult(resultCode, data);
        getActivity().finish();
    }
}
