package com.solrerio;

import com.portfolio.platform.PortfolioApp;
import com.solrerio.wearables.fsl.appfilter.AppFilterProvider;
import com.solrerio.wearables.fsl.codeword.CodeWordProvider;
import com.solrerio.wearables.fsl.contact.ContactProvider;
import com.solrerio.wearables.fsl.history.HistoryProvider;

/**
 * The app's component: the shared objects that its parts are given.
 */
public class AppComponent {
    private static AppComponent instance;
    private final PortfolioApp app;
    private PinObjectDao pinObjectDao;
    private ContactProvider contactProvider;
    private AppFilterProvider appFilterProvider;
    private CodeWordProvider codeWordProvider;
    private HistoryProvider historyProvider;
    private HandsRepository handsRepository;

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

    public synchronized ContactProvider getContactProvider() {
        if (contactProvider == null) {
            contactProvider = new ContactProvider(app, "fsl");
        }
        return contactProvider;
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
}
