package com.solrerio;

import com.portfolio.platform.data.source.GoalsRepository;

import dagger.internal.MembersInjectors;

/**
 * Each get() builds a new UserGoals from a fresh repository from the provider, then runs member
 * injection on it.
 */
public final class UserGoalsFactory implements Factory<UserGoals> {
    public final MembersInjector<UserGoals> membersInjector;
    public final Provider<GoalsRepository> goalsRepositoryProvider;

    public UserGoalsFactory(MembersInjector<UserGoals> membersInjector, Provider<GoalsRepository> provider2) {
        this.membersInjector = membersInjector;
        this.goalsRepositoryProvider = provider2;
    }

    @Override
    public UserGoals get() {
        return MembersInjectors.injectMembers(this.membersInjector, new UserGoals(this.goalsRepositoryProvider.get()));
    }

    public static Factory<UserGoals> create(MembersInjector<UserGoals> membersInjector, Provider<GoalsRepository> provider2) {
        return new UserGoalsFactory(membersInjector, provider2);
    }
}
