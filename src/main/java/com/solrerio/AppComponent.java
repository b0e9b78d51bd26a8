/*
 * Holds one lazily built instance of each store, provider and repository the app uses, all tied to
 * the current PortfolioApp. Each getter creates its object on the first call and returns the same
 * one afterwards, under the component's lock, so callers on different threads share a single
 * instance. Composite objects are built through these same getters, so the mapping-set repository
 * and injected receivers reuse the cached local stores rather than fresh copies. Replacing the
 * component when the app object changes drops every cached instance at once.
 */
package com.solrerio;

import com.portfolio.platform.PortfolioApp;
import com.solrerio.wearables.fsl.countdown.CountDownProvider;
import com.portfolio.platform.data.source.AlarmsRepository;
import com.portfolio.platform.data.source.FavoriteMappingSetProvider;
import com.portfolio.platform.data.source.FavoriteMappingSetRemoteDataSource;
import com.portfolio.platform.data.source.MappingSetRepository;
import com.portfolio.platform.data.source.MappingsRepository;
import com.portfolio.platform.receiver.UpgradeReceiver;
import com.solrerio.wearables.fsl.goaltracking.GoalTrackingProvider;
import com.solrerio.wearables.fsl.appfilter.AppFilterProvider;
import com.solrerio.wearables.fsl.codeword.CodeWordProvider;
import com.solrerio.wearables.fsl.contact.ContactProvider;
import com.solrerio.wearables.fsl.fitness.FitnessProvider;
import com.solrerio.wearables.fsl.history.HistoryProvider;
import com.solrerio.wearables.fsl.sleep.SleepProvider;

/**
 * The app's component: the shared objects that its parts are given.
 */
public class AppComponent implements RepositoryComponentContract {
    /**
     * Guarded by the class lock of getInstance; the getters below lock the instance instead.
     */
    private static AppComponent instance;
    /**
     * The context every lazily built object receives.
     */
    private final PortfolioApp app;
    private PinObjectDao pinObjectDao;
    private CountDownProvider countDownProvider;
    private DeviceRepository deviceRepository;
    private MappingsRepository mappingManager;
    private SkuRepository skuRepository;
    private GoalTrackingProvider goalTrackingProvider;
    private FavoriteMappingSetProvider favoriteMappingSetProvider;
    private MappingSetRepository mappingSetRepository;
    private SecondTimezoneDbProvider secondTimezoneDao;
    private AlarmProvider alarmStore;
    private ContactProvider contactProvider;
    private AppFilterProvider appFilterProvider;
    private CodeWordProvider codeWordProvider;
    private HistoryProvider historyProvider;
    private HandsRepository handsRepository;
    private SleepProvider sleepProvider;
    private FitnessProvider fitnessProvider;

    /**
     * Private, so instances come only from getInstance.
     */
    private AppComponent(PortfolioApp app) {
        this.app = app;
    }

    /** The component of the running app. */
    public static synchronized AppComponent getInstance() {
        // The app objects are compared by reference. A different PortfolioApp object gives a new,
        // empty component, and no object built before is handed out from here again.
        if (instance == null || instance.app != PortfolioApp.getInstance()) {
            instance = new AppComponent(PortfolioApp.getInstance());
        }
        return instance;
    }

    public synchronized PinObjectDao getPinObjectDao() {
        // The null check and the creation both run under the instance lock, so two threads can't
        // each build a PinObjectDao.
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

    public synchronized DeviceRepository getDeviceRepository() {
        if (deviceRepository == null) {
            deviceRepository = new DeviceRepository(app);
        }
        return deviceRepository;
    }

    /** The devices' link mappings. */
    public synchronized MappingsRepository getMappingManager() {
        if (mappingManager == null) {
            mappingManager = new MappingsRepository(app, "link");
        }
        return mappingManager;
    }

    /**
     * Not synchronized itself, but getMappingManager locks, so both names return the one
     * MappingsRepository.
     */
    public MappingsRepository getMappingRepository() {
        return getMappingManager();
    }

    public synchronized SkuRepository getSkuRepository() {
        if (skuRepository == null) {
            // SkuRepository is built with the same "link" name as the mappings and mapping-set
            // providers.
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
            // The nested getters lock the same monitor again, which Java's reentrant locks allow.
            // The local provider, mappings repository and pin DAO passed here are the very
            // instances other callers get, while the remote source is created only here.
            mappingSetRepository = new MappingSetRepository(new FavoriteMappingSetRemoteDataSource(app),
                    getFavoriteMappingSetProvider(), getMappingRepository(), getPinObjectDao());
        }
        return mappingSetRepository;
    }

    /** The mapping sets and mappings by device family: the mapping-set store keeps them. */
    public FavoriteMappingRepository getFavoriteMappingRepository() {
        // The same cached provider object, seen through its FavoriteMappingRepository type.
        return getFavoriteMappingSetProvider();
    }

    @Override
    public void inject(UpgradeReceiver receiver) {
        // The two repositories are the cached ones. The AlarmsRepository and VersionState are new
        // on each inject, though the alarm store inside the AlarmsRepository is shared.
        receiver.mappingSetRepository = getMappingSetRepository();
        receiver.mappingsRepository = getMappingRepository();
        receiver.alarmsRepository = new AlarmsRepository(getAlarmStore());
        receiver.versionState = new VersionState();
        receiver.context = app;
    }

    public synchronized SecondTimezoneDao getSecondTimezoneDao() {
        if (secondTimezoneDao == null) {
            // Built as a SecondTimezoneDbProvider but handed out only as a SecondTimezoneDao.
            secondTimezoneDao = new SecondTimezoneDbProvider(app, "settings");
        }
        return secondTimezoneDao;
    }

    public synchronized AlarmStore getAlarmStore() {
        if (alarmStore == null) {
            // The field keeps the AlarmProvider type while callers receive it as an AlarmStore.
            alarmStore = new AlarmProvider(app, "settings");
        }
        return alarmStore;
    }

    public synchronized ContactProvider getContactProvider() {
        if (contactProvider == null) {
            contactProvider = new ContactProvider(app, "fsl");
        }
        return contactProvider;
    }

    public synchronized SleepProvider getSleepProvider() {
        if (sleepProvider == null) {
            sleepProvider = new SleepProvider(app, "fsl");
        }
        return sleepProvider;
    }

    public synchronized FitnessProvider getFitnessProvider() {
        if (fitnessProvider == null) {
            fitnessProvider = new FitnessProvider(app, "fsl");
        }
        return fitnessProvider;
    }

    public synchronized AppFilterProvider getAppFilterProvider() {
        if (appFilterProvider == null) {
            appFilterProvider = new AppFilterProvider(app, "fsl");
        }
        return appFilterProvider;
    }

    public synchronized CodeWordProvider getCodeWords() {
        if (codeWordProvider == null) {
            codeWordProvider = new CodeWordProvider(app, "fsl");
        }
        return codeWordProvider;
    }

    public synchronized HistoryProvider getHistory() {
        if (historyProvider == null) {
            historyProvider = new HistoryProvider(app, "fsl");
        }
        return historyProvider;
    }

    /** The hour notifications of contacts and apps. */
    public synchronized HandsRepository getHandsRepository() {
        if (handsRepository == null) {
            handsRepository = new HandsRepository(app, "fsl");
        }
        return handsRepository;
    }

    /**
     * Declared apart from the other fields but kept by the same lazy, locked pattern.
     */
    private PreferenceHelper preferenceHelper;

    /**
     * Unlike the other getters, this one passes no app object; the helper is still created only
     * once per component.
     */
    public synchronized PreferenceHelper getPreferenceComponent() {
        if (preferenceHelper == null) {
            preferenceHelper = new PreferenceHelper();
        }
        return preferenceHelper;
    }
}
