package com.solrerio;

/**
 * Provides the height step's presenter for its view and the units given to the screen.
 */
public class FitnessOnboardingSetHeightModule {
    public final FitnessOnboardingSetHeightView view;
    public final String weightUnit;
    public final String heightUnit;

    public FitnessOnboardingSetHeightModule(FitnessOnboardingSetHeightView view, String weightUnit, String heightUnit) {
        this.view = view;
        this.weightUnit = weightUnit;
        this.heightUnit = heightUnit;
    }

    public UnitHeightPresenter providePresenter() {
        return new UnitHeightPresenter(view, heightUnit, weightUnit);
    }
}
