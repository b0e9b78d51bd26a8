/*
 * Dagger factory for GetActiveGoalUseCase backed by a GoalsRepository provider. It has the same
 * shape as GoalsSummaryFactory, and create() simply calls the constructor.
 */
package com.solrerio;

import com.portfolio.platform.data.source.GoalsRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

/**
 * Each get() builds a new GetActiveGoalUseCase from a fresh repository from the provider, then runs member
 * injection on it.
 */
public final class UserGoalsFactory implements Factory<GetActiveGoalUseCase> {
    public final MembersInjector<GetActiveGoalUseCase> membersInjector;
    public final Provider<GoalsRepository> goalsRepositoryProvider;

    public UserGoalsFactory(MembersInjector<GetActiveGoalUseCase> membersInjector, Provider<GoalsRepository> provider2) {
        this.membersInjector = membersInjector;
        this.goalsRepositoryProvider = provider2;
    }

    @Override
    public GetActiveGoalUseCase get() {
        // Construction comes before injection: the constructor takes the repository, then
        // membersInjector fills the remaining injectable members, and injectMembers returns that
        // same instance.
        return MembersInjectors.injectMembers(this.membersInjector, new GetActiveGoalUseCase(this.goalsRepositoryProvider.get()));
    }

    public static Factory<GetActiveGoalUseCase> create(MembersInjector<GetActiveGoalUseCase> membersInjector, Provider<GoalsRepository> provider2) {
        return new UserGoalsFactory(membersInjector, provider2);
    }
}
