package com.portfolio.platform;

import android.app.Application;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The application: keeps the one instance that the screens reach through getInstance() and the event
 * bus behind register, unregister and post.
 */
public class PortfolioApp extends Application {
    private static PortfolioApp instance;
    private static Bus bus;

    public static PortfolioApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        bus = new Bus(ThreadEnforcer.ANY);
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
