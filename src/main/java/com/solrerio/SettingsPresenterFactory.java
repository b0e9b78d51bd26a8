package com.solrerio;

import dagger.internal.MembersInjectors;

/**
 * Builds a new presenter on every get() call.
 */
public final class SettingsPresenterFactory implements Provider<SettingsPresenter> {
  public final MembersInjector<SettingsPresenter> membersInjector;
  public final Provider2<Repository> dependencyProvider;
  public SettingsPresenterFactory(MembersInjector<SettingsPresenter> membersInjector, Provider2<Repository> dependencyProvider) {
    this.membersInjector = membersInjector;
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public SettingsPresenter get() {
    SettingsPresenter presenter = new SettingsPresenter(dependencyProvider.get());
    // Members are injected after construction, so injected fields are not yet set inside the
    // presenter's constructor.
    MembersInjectors.injectMembers(membersInjector, presenter);
    return presenter;
  }

  public static Provider<SettingsPresenter> create(MembersInjector<SettingsPresenter> membersInjector, Provider2<Repository> dependencyProvider) {
    return new SettingsPresenterFactory(membersInjector, dependencyProvider);
  }
}
