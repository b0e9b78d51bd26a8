package com.solrerio;

import com.evlaria.frameworks.profile.MFProfile;
import com.evlaria.frameworks.profile.MFUser;
import com.portfolio.platform.activity.MyDevicesActivity;
import com.portfolio.platform.strategy.FossilDevicePairingStrategy;

/**
 * Pairs a bracelet tracker: it has no hands, so after pairing the onboarding, or the device list,
 * goes on.
 */
public class TrackerDevicePairingStrategy extends FossilDevicePairingStrategy {
    public TrackerDevicePairingStrategy(ScanDeviceActivity activity) {
        super(activity);
    }

    @Override
    public void onStartDelayed() {
        super.onStartDelayed();
        activity.setScanState(ScanState.GET_STARTED);
    }

    @Override
    public void onNextStep() {
        MFUser user = MFProfile.getInstance().getCurrentUser();
        if (user != null && user.isAllOnboardingComplete()) {
            MyDevicesActivity.start(activity);
        } else {
            BaseOnboardingActivity.start(activity);
        }
        activity.finish();
    }
}
