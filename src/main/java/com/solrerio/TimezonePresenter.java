package com.solrerio;

import android.os.Handler;
import android.os.Looper;

import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.manager.BaseManager;
import com.portfolio.platform.model.SecondTimezone;
import com.squareup.otto.Subscribe;

/**
 * Keeps the second time zones (AppComponent's SecondTimezoneDao) and sets the active one on the
 * active watch, as its offset in minutes (0 turns it off). The watch's answer comes on the bus and
 * is handed to the callback on the main thread. Between start and stop only.
 */
public class TimezonePresenter {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BaseManager.ResultCallback pending;
    private Runnable onSuccess;

    public void start() {
        PortfolioApp.register(this);
    }

    public void stop() {
        PortfolioApp.unregister(this);
    }

    /** Saves the zone (the caller made it the active one) and shows it on the watch. */
    public void setSecondTimezone(SecondTimezone timezone, BaseManager.ResultCallback callback) {
        activateSecondTimezone(timezone, callback);
    }

    public void activateSecondTimezone(SecondTimezone timezone, BaseManager.ResultCallback callback) {
        AppComponent.getInstance().getSecondTimezoneDao().addOrUpdateTimeZone(timezone);
        send(timezone.getTimezoneOffset() / 60000, callback, null);
    }

    /** Shows the zone on the watch; none given, the watch's second time zone is set to 0. */
    public void enableSecondTimezone(SecondTimezone timezone, BaseManager.ResultCallback callback) {
        send(timezone == null ? 0 : timezone.getTimezoneOffset() / 60000, callback, null);
    }

    public void disableSecondTimezone(SecondTimezone timezone, boolean sync, BaseManager.ResultCallback callback) {
        send(0, callback, null);
    }

    /** Removes the zone; the active one only once the watch has turned it off. */
    public void deleteSecondTimezone(final SecondTimezone timezone, BaseManager.ResultCallback callback) {
        Runnable remove = new Runnable() {
            @Override
            public void run() {
                AppComponent.getInstance().getSecondTimezoneDao().removeSecondTimezone(timezone.getUri());
            }
        };
        if (timezone.isActive()) {
            send(0, callback, remove);
        } else {
            remove.run();
            callback.onResult(true);
        }
    }

    private void send(int offsetMinutes, BaseManager.ResultCallback callback, Runnable onSuccess) {
        this.pending = callback;
        this.onSuccess = onSuccess;
        PortfolioApp.getDeviceService().deviceSetSecondTimezone(PortfolioApp.getInstance().getActiveDeviceSerial(), offsetMinutes);
    }

    @Subscribe
    public void onSetSecondTimezoneComplete(final SetSecondTimezoneCompleteEvent event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                BaseManager.ResultCallback callback = pending;
                pending = null;
                if (callback == null) {
                    return;
                }
                if (event.isSuccess() && onSuccess != null) {
                    onSuccess.run();
                }
                callback.onResult(event.isSuccess());
            }
        });
    }
}
