/*
 * Shows one onboarding error message with a Continue button that hands the error back to the
 * hosting ErrorOnboardingActivity. The error kind travels in the fragment's arguments bundle under
 * EXTRA_ERROR. Each time the view is created, an analytics event is logged.
 */
package com.solrerio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chaps.connected.R;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.ErrorOnboardingActivity;

public class ErrorGeneralFragment extends Fragment {
    /**
     * Sets no arguments, so onCreateView falls back to ERROR_GENERAL.
     */
    public static ErrorGeneralFragment newInstance() {
        return new ErrorGeneralFragment();
    }

    /** The screen of one kind of error: its text, and Continue hands that kind back. */
    public static ErrorGeneralFragment newInstance(ErrorOnboardingActivity.Error error) {
        ErrorGeneralFragment fragment = new ErrorGeneralFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable(ErrorOnboardingActivity.EXTRA_ERROR, error);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_error_general, viewGroup, false);
        // When arguments exist they must hold EXTRA_ERROR, because error is dereferenced on the
        // next line.
        final ErrorOnboardingActivity.Error error = getArguments() == null ? ErrorOnboardingActivity.Error.ERROR_GENERAL
                : (ErrorOnboardingActivity.Error) getArguments().getSerializable(ErrorOnboardingActivity.EXTRA_ERROR);
        ((TextView) inflate.findViewById(R.id.tv_message)).setText(error.message);
        inflate.findViewById(R.id.bt_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getActivity is null while the fragment is detached, so a click then does
                // nothing. The cast requires the host to be an ErrorOnboardingActivity.
                ErrorOnboardingActivity errorOnboardingActivity = (ErrorOnboardingActivity) ErrorGeneralFragment.this.getActivity();
                if (errorOnboardingActivity != null) {
                    errorOnboardingActivity.handleError(error);
                }
            }
        });
        // This runs on every view creation, so recreating the view logs the event again.
        AnalyticsTracker.getInstance(PortfolioApp.getInstance()).logEvent("General_Error");
        return inflate;
    }
}
