package com.portfolio.platform;

import com.portfolio.platform.activity.assign.AssignFeatureToWatchActivity;
import com.portfolio.platform.activity.onboarding.FitnessOnboardingSetHeightActivity;
import com.portfolio.platform.activity.secondtimezone.SecondTimeZoneAddActivity;
import com.solrerio.AppComponent;
import com.solrerio.SecondTimeZoneDashboardActivity2;
import com.solrerio.AssignFeatureToWatchPresenterModule;
import com.solrerio.FitnessOnboardingSetHeightModule;

/**
 * The app's object graph, written by hand: plus(module) gives a screen's component, whose
 * inject(screen) sets the screen's fields from what the module provides.
 */
public class ApplicationComponent {
    public FitnessOnboardingSetHeightComponent plus(FitnessOnboardingSetHeightModule module) {
        return new FitnessOnboardingSetHeightComponent(module);
    }

    public static class FitnessOnboardingSetHeightComponent {
        private final FitnessOnboardingSetHeightModule module;

        FitnessOnboardingSetHeightComponent(FitnessOnboardingSetHeightModule module) {
            this.module = module;
        }

        public void inject(FitnessOnboardingSetHeightActivity activity) {
            activity.presenter = module.providePresenter();
            activity.presenter.attach();
        }
    }

    public AssignFeatureToWatchComponent plus(AssignFeatureToWatchPresenterModule module) {
        return new AssignFeatureToWatchComponent(module);
    }

    public static class AssignFeatureToWatchComponent {
        private final AssignFeatureToWatchPresenterModule module;

        AssignFeatureToWatchComponent(AssignFeatureToWatchPresenterModule module) {
            this.module = module;
        }

        public void inject(AssignFeatureToWatchActivity activity) {
            activity.presenter = module.providePresenter();
        }
    }

    public void inject(SecondTimeZoneAddActivity activity) {
        activity.mappingSetRepository = AppComponent.getInstance().getMappingSetRepository();
    }

    public void inject(SecondTimeZoneDashboardActivity2 activity) {
        activity.mappingSetRepository = AppComponent.getInstance().getMappingSetRepository();
    }
}
