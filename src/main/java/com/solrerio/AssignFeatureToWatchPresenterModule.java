package com.solrerio;

/**
 * Provides the assign-feature screen's presenter for its view, the watch's serial and the goal's id.
 */
public class AssignFeatureToWatchPresenterModule {
    public final AssignFeatureToWatchViewContract view;
    public final String serial;
    public final String goalId;

    public AssignFeatureToWatchPresenterModule(AssignFeatureToWatchViewContract view, String serial, String goalId) {
        this.view = view;
        this.serial = serial;
        this.goalId = goalId;
    }

    public AssignFeatureToWatchPresenter providePresenter() {
        return new AssignFeatureToWatchPresenter(view, serial, goalId, AppComponent.getInstance().getMappingSetRepository());
    }
}
