/*
 * Use case that saves the filter from its request into the AppFilterLookup singleton, then reports
 * success.
 */
package com.solrerio;

import com.solrerio.wearables.fsl.appfilter.AppFilter;

public class SetAppFilterUseCase extends UseCase<SetAppFilterUseCase.AppFilterRequest, UseCase.ResponseValues, UseCase.UseCaseError> {
    public final String tag = SetAppFilterUseCase.class.getSimpleName();

    @Override
    public void executeUseCase(AppFilterRequest requestValues) {
        AppLog.d(this.tag, "executeUseCase");
        AppFilterLookup.getInstance().save(requestValues.getAppFilter());
        // Success is reported with a null response as soon as save returns; this method has no
        // error path.
        getUseCaseCallback().onSuccess(null);
    }

    /**
     * Carries the filter to save; null is not rejected here.
     */
    public static final class AppFilterRequest implements UseCase.RequestValues {
        public final AppFilter appFilter;

        public AppFilterRequest(AppFilter appFilter) {
            this.appFilter = appFilter;
        }

        public AppFilter getAppFilter() {
            return this.appFilter;
        }
    }
}
