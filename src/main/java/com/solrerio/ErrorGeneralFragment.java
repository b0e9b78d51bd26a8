package com.solrerio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chaps.connected.R;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.ErrorOnboardingActivity;

public class ErrorGeneralFragment extends Fragment {
    public static ErrorGeneralFragment newInstance() {
        return new ErrorGeneralFragment();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_error_general, viewGroup, false);
        inflate.findViewById(R.id.bt_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getActivity is null once the fragment is detached, so the click is ignored then.
                // The cast assumes the host is an ErrorOnboardingActivity.
                ErrorOnboardingActivity errorOnboardingActivity = (ErrorOnboardingActivity) ErrorGeneralFragment.this.getActivity();
                if (errorOnboardingActivity != null) {
                    errorOnboardingActivity.handleError(ErrorOnboardingActivity.Error.ERROR_GENERAL);
                }
            }
        });
        // Logged on every view creation, so recreating the view logs the event again.
        AnalyticsTracker.getInstance(PortfolioApp.getInstance()).logEvent("General_Error");
        return inflate;
    }
}
