package com.portfolio.platform.data.source;

import com.evlaria.frameworks.buttonservice.model.Alarm;

import java.util.List;

/**
 * The alarms, handed to a callback once loaded.
 */
public interface AlarmsDataSource {
    interface LoadAlarmsCallback {
        void onAlarmsLoaded(List<Alarm> alarms);

        void onDataNotAvailable();
    }

    void getAlarms(LoadAlarmsCallback callback);
}
