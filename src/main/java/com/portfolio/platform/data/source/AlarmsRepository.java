package com.portfolio.platform.data.source;

import com.evlaria.frameworks.buttonservice.model.Alarm;
import com.solrerio.AlarmStore;

import java.util.List;

/**
 * The alarms of the store, held once loaded until a refresh.
 */
public class AlarmsRepository implements AlarmsDataSource {
    private final AlarmStore store;
    private List<Alarm> cachedAlarms;

    public AlarmsRepository(AlarmStore store) {
        this.store = store;
    }

    /** The next load reads the store again. */
    public void refreshAlarms() {
        cachedAlarms = null;
    }

    @Override
    public void getAlarms(LoadAlarmsCallback callback) {
        if (cachedAlarms == null) {
            cachedAlarms = store.getAllAlarms();
        }
        if (cachedAlarms.isEmpty()) {
            callback.onDataNotAvailable();
        } else {
            callback.onAlarmsLoaded(cachedAlarms);
        }
    }
}
