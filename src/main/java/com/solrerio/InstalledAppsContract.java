package com.solrerio;

import java.util.List;

/**
 * What the app picker asks of its presenter.
 */
public interface InstalledAppsContract {
    void start();

    void stop();

    void onAppChecked(InstalledAppAdapter.Complication appWrapper);

    void saveApps(List<InstalledAppAdapter.Complication> complications);
}
