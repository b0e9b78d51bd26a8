/*
 * Builds the list for the app-notification picker. It asks Android's package manager for launcher
 * activities, drops this app's own package, and wraps each remaining one as an InstalledApp inside
 * a Complication. The picked state comes from the app filter lookup for the current user, and the
 * whole list goes to the callback in one success call.
 */
package com.solrerio;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.model.InstalledApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the phone's launchable apps but this one; those that the user has a filter for come picked.
 */
public class GetApps extends UseCase<GetApps.RequestValues, GetApps.ResponseValues, UseCase.UseCaseError> {
    @Override
    public void executeUseCase(RequestValues requestValues) {
        PortfolioApp app = PortfolioApp.getInstance();
        PackageManager packageManager = app.getPackageManager();
        List<InstalledAppAdapter.Complication> apps = new ArrayList<>();
        // ACTION_MAIN with CATEGORY_LAUNCHER matches the activities that show in the launcher, and
        // flags 0 adds no extra filtering. A package with two such activities yields two entries,
        // since nothing here merges them.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : packageManager.queryIntentActivities(launcher, 0)) {
            String packageName = info.activityInfo.packageName;
            if (!packageName.equals(app.getPackageName())) {
                InstalledApp installed = new InstalledApp(packageName, info.loadLabel(packageManager).toString());
                // An app counts as picked when a filter exists for this package and the current
                // user.
                installed.setSelected(AppFilterLookup.getInstance().findAppFilter(packageName, app.getCurrentUserId()) != null);
                apps.add(new InstalledAppAdapter.Complication(installed));
            }
        }
        getUseCaseCallback().onSuccess(new ResponseValues(apps));
    }

    public static final class RequestValues implements UseCase.RequestValues {
        public final String deviceId;

        public RequestValues(String deviceId) {
            this.deviceId = deviceId;
        }
    }

    public static final class ResponseValues implements UseCase.ResponseValues {
        private final List<InstalledAppAdapter.Complication> apps;

        public ResponseValues(List<InstalledAppAdapter.Complication> apps) {
            this.apps = apps;
        }

        public List<InstalledAppAdapter.Complication> getApps() {
            return apps;
        }
    }
}
