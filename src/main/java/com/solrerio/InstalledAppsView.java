package com.solrerio;

import java.util.List;

/**
 * The app picker, as its presenter drives it.
 */
public interface InstalledAppsView {
    void setPresenter(InstalledAppsPresenter presenter);

    void showLoading();

    void hideLoading();

    void showApps(List<InstalledAppAdapter.Complication> apps);

    void setSelectedCount(int count);

    void finish();
}
