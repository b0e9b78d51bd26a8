package com.solrerio;

import com.portfolio.platform.PortfolioApp;
import com.solrerio.wearables.fsl.fitness.FitnessProvider;
import com.solrerio.wearables.fsl.sleep.SleepProvider;

/**
 * The local data providers of the running app.
 */
public final class ProviderManager {
    private static SleepProvider sleepProvider;
    private static PortfolioApp owner;
    private static FitnessProvider fitnessProvider;
    private static PortfolioApp fitnessOwner;

    private ProviderManager() {
    }

    public static synchronized SleepProvider getSleepProvider() {
        if (sleepProvider == null || owner != PortfolioApp.getInstance()) {
            owner = PortfolioApp.getInstance();
            sleepProvider = new SleepProvider(owner, "fsl");
        }
        return sleepProvider;
    }

    public static synchronized FitnessProvider getFitnessProvider() {
        if (fitnessProvider == null || fitnessOwner != PortfolioApp.getInstance()) {
            fitnessOwner = PortfolioApp.getInstance();
            fitnessProvider = new FitnessProvider(fitnessOwner, "fsl");
        }
        return fitnessProvider;
    }
}
