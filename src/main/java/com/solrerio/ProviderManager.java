package com.solrerio;

import com.portfolio.platform.PortfolioApp;
import com.solrerio.wearables.fsl.sleep.SleepProvider;

/**
 * The local data providers of the running app.
 */
public final class ProviderManager {
    private static SleepProvider sleepProvider;
    private static PortfolioApp owner;

    private ProviderManager() {
    }

    public static synchronized SleepProvider getSleepProvider() {
        if (sleepProvider == null || owner != PortfolioApp.getInstance()) {
            owner = PortfolioApp.getInstance();
            sleepProvider = new SleepProvider(owner, "fsl");
        }
        return sleepProvider;
    }
}
