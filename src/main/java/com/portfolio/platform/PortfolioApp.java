package com.portfolio.platform;

import android.app.Application;

import com.evlaria.frameworks.profile.MFProfile;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The application: keeps the one instance that the screens reach through getInstance(), the event
 * bus behind register, unregister and post, and the object graph; loads the signed-in user.
 */
public class PortfolioApp extends Application {
    private static PortfolioApp instance;
    private static Bus bus;
    private ApplicationComponent applicationComponent;

    public static PortfolioApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        bus = new Bus(ThreadEnforcer.ANY);
        applicationComponent = new ApplicationComponent();
        MFProfile.getInstance().init(this);
    }

    public ApplicationComponent getApplicationComponent() {
        return applicationComponent;
    }

    public static void register(Object subscriber) {
        bus.register(subscriber);
    }

    public static void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    public static void post(Object event) {
        bus.post(event);
    }
}
