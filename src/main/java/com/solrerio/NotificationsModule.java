/*
 * Holds the notifications screen's view and device id, and builds its presenter through
 * NotificationsPresenterFactory. Each dependency is passed as a lambda, along with a members
 * injector that does nothing.
 */
package com.solrerio;

import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.data.source.HandAnglesLocalDataSource;

/**
 * Provides the notifications screen's presenter, through its factory, for its view and the watch.
 */
public class NotificationsModule {
    public final FlowRepository view;
    public final String deviceId;

    public NotificationsModule(FlowRepository view, String deviceId) {
        this.view = view;
        this.deviceId = deviceId;
    }

    public NotificationsPresenter providePresenter() {
        final PortfolioApp app = PortfolioApp.getInstance();
        MembersInjector<NotificationsPresenter> noMembers = presenter -> { };
        // UseCaseHandler and GetNotificationsUseCase come as constructor references. The update
        // use case gets a HandAnglesLocalDataSource on the app, and get() builds the presenter.
        return NotificationsPresenterFactory.create(noMembers, () -> view, () -> deviceId, () -> app,
                () -> AnalyticsTracker.getInstance(app), UseCaseHandler::new, GetNotificationsUseCase::new,
                () -> new UpdateUseCase(new HandAnglesLocalDataSource(app, "fsl"))).get();
    }
}
