/*
 * Builds an AppWorker for dependency injection. Each get() call takes a Context from the provider
 * and constructs a new worker with it. It then runs the stored members injector on that instance
 * before returning it. create() and the constructor only store the two collaborators.
 */
package com.solrerio;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ComponentFactory implements Factory<AppWorker> {
    @Override
    public AppWorker get() {
        MembersInjector<AppWorker> membersInjector = this.membersInjector;
        AppWorker appWorker = new AppWorker(this.contextProvider.get());
        MembersInjectors.injectMembers(membersInjector, appWorker);
        return appWorker;
    }

    public static Factory<AppWorker> create(MembersInjector<AppWorker> membersInjector, Provider<Context> contextProvider) {
        return new ComponentFactory(membersInjector, contextProvider);
    }

    public ComponentFactory(MembersInjector<AppWorker> membersInjector, Provider<Context> contextProvider) {
        this.membersInjector = membersInjector;
        this.contextProvider = contextProvider;
    }

    public final MembersInjector<AppWorker> membersInjector;
    public final Provider<Context> contextProvider;
}
