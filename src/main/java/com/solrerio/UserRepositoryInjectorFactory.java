/*
 * Dagger-style factory that builds a new UserPresenter on each get call. The presenter is
 * constructed with a UserRepository from the provider and then passed, with the stored members
 * injector, to MembersInjectors.injectMembers.
 */
package com.solrerio;

import com.portfolio.platform.data.source.UserRepository;

import dagger.internal.MembersInjectors;

public final class UserRepositoryInjectorFactory implements Provider<UserPresenter> {

    public final MembersInjector<UserPresenter> membersInjector;
    public final javax.inject.Provider<UserRepository> userRepositoryProvider;

    public UserRepositoryInjectorFactory(MembersInjector<UserPresenter> membersInjector, javax.inject.Provider<UserRepository> userRepositoryProvider) {
        this.membersInjector = membersInjector;
        this.userRepositoryProvider = userRepositoryProvider;
    }

    public static Provider<UserPresenter> create(MembersInjector<UserPresenter> membersInjector, javax.inject.Provider<UserRepository> userRepositoryProvider) {
        return new UserRepositoryInjectorFactory(membersInjector, userRepositoryProvider);
    }

    @Override
    public UserPresenter get() {
        MembersInjector<UserPresenter> injector = this.membersInjector;
        // Constructor injection comes first, so injected members are set only after construction.
        // The repository provider is asked again on every call.
        UserPresenter userPresenter = new UserPresenter(this.userRepositoryProvider.get());
        MembersInjectors.injectMembers(injector, userPresenter);
        return userPresenter;
    }
}
