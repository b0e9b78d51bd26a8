package com.solrerio;

import com.portfolio.platform.PortfolioApp;
import com.solrerio.wearables.fsl.goaltracking.GoalTrackingProvider;

/**
 * The app's component: the shared objects that its parts are given.
 */
public class AppComponent {
    private static AppComponent instance;
    private final PortfolioApp app;
    private PinObjectDao pinObjectDao;
    private MappingManager mappingManager;
    private SkuRepository skuRepository;
    private GoalTrackingProvider goalTrackingProvider;

    private AppComponent(PortfolioApp app) {
        this.app = app;
    }

    /** The component of the running app. */
    public static synchronized AppComponent getInstance() {
        if (instance == null || instance.app != PortfolioApp.getInstance()) {
            instance = new AppComponent(PortfolioApp.getInstance());
        }
        return instance;
    }

    public synchronized PinObjectDao getPinObjectDao() {
        if (pinObjectDao == null) {
            pinObjectDao = new PinObjectDao(app);
        }
        return pinObjectDao;
    }

    /** The devices' link mappings. */
    public synchronized MappingManager getMappingManager() {
        if (mappingManager == null) {
            mappingManager = new MappingManager(app, "link");
        }
        return mappingManager;
    }

    public synchronized SkuRepository getSkuRepository() {
        if (skuRepository == null) {
            skuRepository = new SkuRepository(app, "link");
        }
        return skuRepository;
    }

    public synchronized GoalTrackingProvider getGoalTrackingProvider() {
        if (goalTrackingProvider == null) {
            goalTrackingProvider = new GoalTrackingProvider(app, "goal");
        }
        return goalTrackingProvider;
    }
}
