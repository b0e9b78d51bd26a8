/*
 * Dagger-style provider that builds a new NotificationsPresenter on each get call. It keeps one
 * provider per presenter constructor argument and a members injector. get asks every provider for
 * its value, calls the constructor with those values in a fixed order, and then runs member
 * injection on the finished presenter. The static create method only wraps the constructor and
 * returns the Provider interface.
 */
package com.solrerio;

import com.portfolio.platform.PortfolioApp;

import dagger.internal.MembersInjectors;

public final class NotificationsPresenterFactory implements Provider<NotificationsPresenter> {
  /**
   * Applied only after construction, so members it injects are not set yet while the presenter's
   * constructor runs.
   */
  public final MembersInjector<NotificationsPresenter> membersInjector;
  public final javax.inject.Provider<FlowRepository> flowRepositoryProvider;
  public final javax.inject.Provider<String> stringProvider;
  public final javax.inject.Provider<PortfolioApp> portfolioAppProvider;
  public final javax.inject.Provider<AnalyticsTracker> analyticsTrackerProvider;
  public final javax.inject.Provider<UseCaseHandler> useCaseHandlerProvider;
  public final javax.inject.Provider<GetNotificationsUseCase> syncUseCaseProvider;
  public final javax.inject.Provider<UpdateUseCase> updateUseCaseProvider;
  public NotificationsPresenterFactory(MembersInjector<NotificationsPresenter> membersInjector, javax.inject.Provider<FlowRepository> flowRepositoryProvider, javax.inject.Provider<String> stringProvider, javax.inject.Provider<PortfolioApp> portfolioAppProvider, javax.inject.Provider<AnalyticsTracker> analyticsTrackerProvider, javax.inject.Provider<UseCaseHandler> useCaseHandlerProvider, javax.inject.Provider<GetNotificationsUseCase> syncUseCaseProvider, javax.inject.Provider<UpdateUseCase> updateUseCaseProvider) {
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
    // Every provider is asked again on each call, so whether presenters share dependencies depends
    // on those providers, not on this factory. The argument order must match the presenter
    // constructor exactly; a swap between same-typed providers would still compile.
    NotificationsPresenter presenter = new NotificationsPresenter(flowRepositoryProvider.get(), stringProvider.get(), portfolioAppProvider.get(), analyticsTrackerProvider.get(), useCaseHandlerProvider.get(), syncUseCaseProvider.get(), updateUseCaseProvider.get());
    // Runs after the constructor so injection targets a fully built presenter, which is then
    // returned.
    MembersInjectors.injectMembers(membersInjector, presenter);
    return presenter;
  }

  /**
   * Returns the Provider interface, so callers depend only on get and not on this class.
   */
  public static Provider<NotificationsPresenter> create(MembersInjector<NotificationsPresenter> membersInjector, javax.inject.Provider<FlowRepository> flowRepositoryProvider, javax.inject.Provider<String> stringProvider, javax.inject.Provider<PortfolioApp> portfolioAppProvider, javax.inject.Provider<AnalyticsTracker> analyticsTrackerProvider, javax.inject.Provider<UseCaseHandler> useCaseHandlerProvider, javax.inject.Provider<GetNotificationsUseCase> syncUseCaseProvider, javax.inject.Provider<UpdateUseCase> updateUseCaseProvider) {
    return new NotificationsPresenterFactory(membersInjector, flowRepositoryProvider, stringProvider, portfolioAppProvider, analyticsTrackerProvider, useCaseHandlerProvider, syncUseCaseProvider, updateUseCaseProvider);
  }
}
