package com.solrerio;

import com.portfolio.platform.PortfolioApp;

import dagger.internal.MembersInjectors;

/**
 * Builds a new presenter on every get() call, taking each dependency from its own provider at that
 * moment.
 */
public final class NotificationsPresenterFactory implements Provider<NotificationsPresenter> {
  public final MembersInjector<NotificationsPresenter> membersInjector;
  public final Provider2<FlowRepository> flowRepositoryProvider;
  public final Provider2<String> stringProvider;
  public final Provider2<PortfolioApp> portfolioAppProvider;
  public final Provider2<AnalyticsTracker> analyticsTrackerProvider;
  public final Provider2<UseCaseHandler> useCaseHandlerProvider;
  public final Provider2<SyncUseCase> syncUseCaseProvider;
  public final Provider2<UpdateUseCase> updateUseCaseProvider;
  public NotificationsPresenterFactory(MembersInjector<NotificationsPresenter> membersInjector, Provider2<FlowRepository> flowRepositoryProvider, Provider2<String> stringProvider, Provider2<PortfolioApp> portfolioAppProvider, Provider2<AnalyticsTracker> analyticsTrackerProvider, Provider2<UseCaseHandler> useCaseHandlerProvider, Provider2<SyncUseCase> syncUseCaseProvider, Provider2<UpdateUseCase> updateUseCaseProvider) {
    this.membersInjector = membersInjector;
    this.flowRepositoryProvider = flowRepositoryProvider;
    this.stringProvider = stringProvider;
    this.portfolioAppProvider = portfolioAppProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.useCaseHandlerProvider = useCaseHandlerProvider;
    this.syncUseCaseProvider = syncUseCaseProvider;
    this.updateUseCaseProvider = updateUseCaseProvider;
  }

  @Override
  public NotificationsPresenter get() {
    // Arguments are passed by position in the constructor's order. Whether dependencies are shared
    // between presenters depends on how each provider is scoped.
    NotificationsPresenter presenter = new NotificationsPresenter(flowRepositoryProvider.get(), stringProvider.get(), portfolioAppProvider.get(), analyticsTrackerProvider.get(), useCaseHandlerProvider.get(), syncUseCaseProvider.get(), updateUseCaseProvider.get());
    // Members are injected after construction, so injected fields are not yet set inside the
    // presenter's constructor.
    MembersInjectors.injectMembers(membersInjector, presenter);
    return presenter;
  }

  /**
   * Static entry point taking the same providers, in the same order, as the constructor.
   */
  public static Provider<NotificationsPresenter> create(MembersInjector<NotificationsPresenter> membersInjector, Provider2<FlowRepository> flowRepositoryProvider, Provider2<String> stringProvider, Provider2<PortfolioApp> portfolioAppProvider, Provider2<AnalyticsTracker> analyticsTrackerProvider, Provider2<UseCaseHandler> useCaseHandlerProvider, Provider2<SyncUseCase> syncUseCaseProvider, Provider2<UpdateUseCase> updateUseCaseProvider) {
    return new NotificationsPresenterFactory(membersInjector, flowRepositoryProvider, stringProvider, portfolioAppProvider, analyticsTrackerProvider, useCaseHandlerProvider, syncUseCaseProvider, updateUseCaseProvider);
  }
}
