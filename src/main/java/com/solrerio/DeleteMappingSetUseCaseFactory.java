/*
 * Builds DeleteMappingSetUseCase instances for dependency injection. Each get() call constructs a
 * new use case from the repository provider's current value, then runs the members injector on it
 * before returning it. create() is the static entry point that wraps the two injected inputs in a
 * factory.
 */
package com.solrerio;

import com.portfolio.platform.data.source.MappingSetRepository;

import dagger.internal.MembersInjectors;

public final class DeleteMappingSetUseCaseFactory implements Provider<DeleteMappingSetUseCase> {
    public final MembersInjector<DeleteMappingSetUseCase> membersInjector;
    public final javax.inject.Provider<MappingSetRepository> repositoryProvider;

    public DeleteMappingSetUseCaseFactory(MembersInjector<DeleteMappingSetUseCase> membersInjector,
                                          javax.inject.Provider<MappingSetRepository> provider) {
        this.membersInjector = membersInjector;
        this.repositoryProvider = provider;
    }

    @Override
    public DeleteMappingSetUseCase get() {
        MembersInjector<DeleteMappingSetUseCase> membersInjector = this.membersInjector;
        DeleteMappingSetUseCase deleteUseCase = new DeleteMappingSetUseCase(repositoryProvider.get());
        // Members are injected only after the constructor has run, so they are not yet set while
        // the constructor executes.
        MembersInjectors.injectMembers(membersInjector, deleteUseCase);
        return deleteUseCase;
    }

    public static Provider<DeleteMappingSetUseCase> create(MembersInjector<DeleteMappingSetUseCase> membersInjector,
                                                           javax.inject.Provider<MappingSetRepository> provider) {
        return new DeleteMappingSetUseCaseFactory(membersInjector, provider);
    }
}
