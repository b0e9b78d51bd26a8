/*
 * Dagger factory that hands out GetActiveGoalUseCase instances whose only constructor argument is
 * a GoalsRepository; create() is a static shortcut for the constructor.
 */
package com.solrerio;

import com.portfolio.platform.data.source.GoalsRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

/**
 * Each get() builds a new GetActiveGoalUseCase from the provided GoalsRepository, then injects its
 * members.
 */
public final class GoalsSummaryFactory implements Factory<GetActiveGoalUseCase> {
    public final MembersInjector<GetActiveGoalUseCase> membersInjector;
    public final Provider<GoalsRepository> goalsRepositoryProvider;

    public GoalsSummaryFactory(MembersInjector<GetActiveGoalUseCase> membersInjector, Provider<GoalsRepository> provider2) {
        this.membersInjector = membersInjector;
        this.goalsRepositoryProvider = provider2;
    }

    @Override
    public GetActiveGoalUseCase get() {
        // The repository is fetched from the provider on every call, so whether use cases share it
        // depends on how that provider is scoped. The instance returned is the one the members
        // injector filled in.
        return MembersInjectors.injectMembers(this.membersInjector, new GetActiveGoalUseCase(this.goalsRepositoryProvider.get()));
    }

    public static Factory<GetActiveGoalUseCase> create(MembersInjector<GetActiveGoalUseCase> membersInjector, Provider<GoalsRepository> provider2) {
        return new GoalsSummaryFactory(membersInjector, provider2);
    }
}
