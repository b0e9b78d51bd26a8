/*
 * Shows the general network error screen and logs the General_Error_Network analytics event each
 * time its view is created. Its continue button asks the hosting ErrorOnboardingActivity to switch
 * to the general error.
 */
package com.solrerio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chaps.connected.R;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.ErrorOnboardingActivity;

public class GeneralNetworkErrorFragment extends Fragment {
    public static GeneralNetworkErrorFragment newInstance() {
        return new GeneralNetworkErrorFragment();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_error_general_network, viewGroup, false);
        inflate.findViewById(R.id.bt_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The host must be an ErrorOnboardingActivity or this cast throws. When the
                // fragment has no activity, the click does nothing.
                ErrorOnboardingActivity errorOnboardingActivity = (ErrorOnboardingActivity) GeneralNetworkErrorFragment.this.getActivity();
                if (errorOnboardingActivity != null) {
                    errorOnboardingActivity.showError(ErrorOnboardingActivity.Error.ERROR_GENERAL);
                }
            }
        });
        AnalyticsTracker.getInstance(PortfolioApp.getInstance()).logEvent("General_Error_Network");
        return inflate;
    }
}
