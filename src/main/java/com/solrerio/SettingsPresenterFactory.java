/*
 * Provider that creates a new SaveHourNotificationUseCase with the no-argument constructor on each
 * get call. It then runs member injection on it. The type it supplies is that use case.
 */
package com.solrerio;

import dagger.internal.MembersInjectors;

public final class SettingsPresenterFactory implements Provider<SaveHourNotificationUseCase> {
  public final MembersInjector<SaveHourNotificationUseCase> membersInjector;
  public SettingsPresenterFactory(MembersInjector<SaveHourNotificationUseCase> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public SaveHourNotificationUseCase get() {
    // Construction takes no arguments, so every dependency arrives through member injection on the
    // next line.
    SaveHourNotificationUseCase presenter = new SaveHourNotificationUseCase();
    MembersInjectors.injectMembers(membersInjector, presenter);
    return presenter;
  }

  public static Provider<SaveHourNotificationUseCase> create(MembersInjector<SaveHourNotificationUseCase> membersInjector) {
    return new SettingsPresenterFactory(membersInjector);
  }
}
