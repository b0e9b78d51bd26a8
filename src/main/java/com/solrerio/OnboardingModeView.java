package com.solrerio;

/**
 * A link mode's onboarding page, run by the link screen's presenter.
 */
public interface OnboardingModeView {
    void setPresenter(LinkPresenter presenter);
}
