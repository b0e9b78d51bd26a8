package com.solrerio;

import com.portfolio.platform.PortfolioApp;
import com.solrerio.wearables.fsl.appfilter.AppFilter;

/**
 * Finds and saves the app filters of the signed-in user.
 */
public class AppFilterLookup {
    private static AppFilterLookup instance;

    public static synchronized AppFilterLookup getInstance() {
        if (instance == null) {
            instance = new AppFilterLookup();
        }
        return instance;
    }

    /** The user's filter for the package (or AppType name), or null. */
    public AppFilter findAppFilter(String type, String userId) {
        return AppComponent.getInstance().getAppFilterProvider().getAppFilterMatchingType(type, userId);
    }

    /** Saves the filter for the signed-in user. */
    public void save(AppFilter appFilter) {
        appFilter.setUserId(PortfolioApp.getInstance().getCurrentUserId());
        AppComponent.getInstance().getAppFilterProvider().saveAppFilter(appFilter);
    }
}
