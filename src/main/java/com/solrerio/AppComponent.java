package com.solrerio;

import com.portfolio.platform.PortfolioApp;
import com.solrerio.wearables.fsl.countdown.CountDownProvider;
import com.portfolio.platform.data.source.FavoriteMappingSetProvider;
import com.portfolio.platform.data.source.FavoriteMappingSetRemoteDataSource;
import com.portfolio.platform.data.source.MappingSetRepository;
import com.portfolio.platform.data.source.MappingsRepository;
import com.solrerio.wearables.fsl.goaltracking.GoalTrackingProvider;

/**
 * The app's component: the shared objects that its parts are given.
 */
public class AppComponent {
    private static AppComponent instance;
    private final PortfolioApp app;
    private PinObjectDao pinObjectDao;
    private CountDownProvider countDownProvider;
    private MappingsRepository mappingManager;
    private SkuRepository skuRepository;
    private GoalTrackingProvider goalTrackingProvider;
    private FavoriteMappingSetProvider favoriteMappingSetProvider;
    private MappingSetRepository mappingSetRepository;
    private SecondTimezoneDbProvider secondTimezoneDao;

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

    public synchronized CountDownProvider getCountDownProvider() {
        if (countDownProvider == null) {
            countDownProvider = new CountDownProvider(app, "fsl");
        }
        return countDownProvider;
    }

    /** The devices' link mappings. */
    public synchronized MappingsRepository getMappingManager() {
        if (mappingManager == null) {
            mappingManager = new MappingsRepository(app, "link");
        }
        return mappingManager;
    }

    public MappingsRepository getMappingRepository() {
        return getMappingManager();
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

    /** The mapping sets kept on the phone (the repository's @Local source). */
    public synchronized FavoriteMappingSetProvider getFavoriteMappingSetProvider() {
        if (favoriteMappingSetProvider == null) {
            favoriteMappingSetProvider = new FavoriteMappingSetProvider(app, "link");
        }
        return favoriteMappingSetProvider;
    }

    /** The custom-link tab's mapping sets, here and on the server. */
    public synchronized MappingSetRepository getMappingSetRepository() {
        if (mappingSetRepository == null) {
            mappingSetRepository = new MappingSetRepository(new FavoriteMappingSetRemoteDataSource(app),
                    getFavoriteMappingSetProvider(), getMappingRepository(), getPinObjectDao());
        }
        return mappingSetRepository;
    }

    public synchronized SecondTimezoneDao getSecondTimezoneDao() {
        if (secondTimezoneDao == null) {
            secondTimezoneDao = new SecondTimezoneDbProvider(app, "settings");
        }
        return secondTimezoneDao;
    }
}
