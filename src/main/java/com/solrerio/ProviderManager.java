package com.solrerio;

import com.solrerio.wearables.fsl.fitness.FitnessProvider;
import com.solrerio.wearables.fsl.sleep.SleepProvider;

/**
 * The local data providers of the running app, kept by its AppComponent.
 */
public final class ProviderManager {
    private ProviderManager() {
    }

    public static SleepProvider getSleepProvider() {
        return AppComponent.getInstance().getSleepProvider();
    }

    public static FitnessProvider getFitnessProvider() {
        return AppComponent.getInstance().getFitnessProvider();
    }
}
