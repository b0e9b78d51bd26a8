package com.solrerio;

import com.portfolio.platform.data.source.GoalsRepository;

import dagger.internal.MembersInjectors;

/**
 * Each get() builds a new DeviceLoadUseCase from the provided GoalsRepository, then injects its
 * members.
 */
public final class GoalsSummaryFactory implements Factory<DeviceLoadUseCase> {
    public final MembersInjector<DeviceLoadUseCase> membersInjector;
    public final Provider<GoalsRepository> goalsRepositoryProvider;

    public GoalsSummaryFactory(MembersInjector<DeviceLoadUseCase> membersInjector, Provider<GoalsRepository> provider2) {
        this.membersInjector = membersInjector;
        this.goalsRepositoryProvider = provider2;
    }

    @Override
    public DeviceLoadUseCase get() {
        return MembersInjectors.injectMembers(this.membersInjector, new DeviceLoadUseCase(this.goalsRepositoryProvider.get()));
    }

    public static Factory<DeviceLoadUseCase> create(MembersInjector<DeviceLoadUseCase> membersInjector, Provider<GoalsRepository> provider2) {
        return new GoalsSummaryFactory(membersInjector, provider2);
    }
}
