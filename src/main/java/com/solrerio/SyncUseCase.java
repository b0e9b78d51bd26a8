package com.solrerio;

import com.portfolio.platform.PortfolioApp;

/**
 * Starts a sync of the active watch; it answers once the sync is asked for.
 */
public class SyncUseCase extends UseCase<Void, SyncUseCase.SyncResponse, UseCase.UseCaseError> {
    public static class SyncResponse implements UseCase.ResponseValues {
    }

    @Override
    public void executeUseCase(Void request) {
        PortfolioApp.getInstance().startSync(false, 0);
        getUseCaseCallback().onSuccess(new SyncResponse());
    }
}
