/*
 * Builds a new PresetUseCase on each get() call from the LocalBroadcastManager the provider
 * currently supplies, then applies the members injector before returning it. create() wraps the
 * two inputs in a factory.
 */
package com.solrerio;

import android.support.v4.content.LocalBroadcastManager;

import dagger.internal.MembersInjectors;

public final class PresetUseCaseFactory implements Provider<PresetUseCase> {
    public final MembersInjector<PresetUseCase> membersInjector;
    /**
     * Supplies the LocalBroadcastManager that is handed to each new use case's constructor.
     */
    public final javax.inject.Provider<LocalBroadcastManager> repositoryProvider;

    public PresetUseCaseFactory(MembersInjector<PresetUseCase> membersInjector,
                                javax.inject.Provider<LocalBroadcastManager> provider) {
        this.membersInjector = membersInjector;
        this.repositoryProvider = provider;
    }

    @Override
    public PresetUseCase get() {
        MembersInjector<PresetUseCase> membersInjector = this.membersInjector;
        PresetUseCase presetRepository = new PresetUseCase(repositoryProvider.get());
        // Injection runs after the constructor, so injected members are not yet set while the
        // constructor runs.
        MembersInjectors.injectMembers(membersInjector, presetRepository);
        return presetRepository;
    }

    public static Provider<PresetUseCase> create(MembersInjector<PresetUseCase> membersInjector,
                                                 javax.inject.Provider<LocalBroadcastManager> provider) {
        return new PresetUseCaseFactory(membersInjector, provider);
    }
}
