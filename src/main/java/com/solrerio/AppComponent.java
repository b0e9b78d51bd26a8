package com.solrerio;

import com.portfolio.platform.PortfolioApp;
import com.solrerio.wearables.fsl.countdown.CountDownProvider;

/**
 * The app's component: the shared objects that its parts are given.
 */
public class AppComponent {
    private static AppComponent instance;
    private final PortfolioApp app;
    private PinObjectDao pinObjectDao;
    private CountDownProvider countDownProvider;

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
}
