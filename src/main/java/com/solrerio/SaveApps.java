/*
 * Brings the stored app filters for the current user in line with the picked apps. Each
 * complication's app is looked up by package name. A selected app with no filter gets a new one,
 * and an unselected app that has a filter loses it.
 */
package com.solrerio;

import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.model.InstalledApp;
import com.solrerio.wearables.fsl.appfilter.AppFilter;

import java.util.List;

/**
 * Saves a filter for each app picked now and not before, and removes the filters of the apps no
 * longer picked.
 */
public class SaveApps extends UseCase<SaveApps.RequestValues, UseCase.ResponseValues, UseCase.UseCaseError> {
    @Override
    public void executeUseCase(RequestValues requestValues) {
        String userId = PortfolioApp.getInstance().getCurrentUserId();
        for (InstalledAppAdapter.Complication complication : requestValues.complications) {
            InstalledApp app = complication.app;
            // Looked up per package name together with the current user id.
            AppFilter saved = AppFilterLookup.getInstance().findAppFilter(app.getPackageName(), userId);
            // Selected with no filter means create, and unselected with a filter means remove.
            // Both other cases change nothing, so a second run with the same picks does nothing
            // more.
            if (app.isSelected() && saved == null) {
                AppFilter filter = new AppFilter();
                // The new filter holds the package name as its type and the app title as its name.
                filter.setType(app.getPackageName());
                filter.setName(app.getTitle());
                AppFilterLookup.getInstance().save(filter);
            } else if (!app.isSelected() && saved != null) {
                AppComponent.getInstance().getAppFilterProvider().removeAppFilter(saved);
            }
        }
        getUseCaseCallback().onSuccess(null);
    }

    public static final class RequestValues implements UseCase.RequestValues {
        public final String deviceId;
        public final List<InstalledAppAdapter.Complication> complications;
        public final List<InstalledApp> selectedBefore;

        public RequestValues(String deviceId, List<InstalledAppAdapter.Complication> complications, List<InstalledApp> selectedBefore) {
            this.deviceId = deviceId;
            this.complications = complications;
            this.selectedBefore = selectedBefore;
        }
    }
}
