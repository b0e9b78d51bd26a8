/*
 * Declares storage operations for alarms: find or remove one by id, save one, and list all,
 * enabled, current or pending alarms.
 */
package com.solrerio;

import com.evlaria.frameworks.buttonservice.model.Alarm;

import java.util.List;

public interface AlarmStore {
    Alarm findAlarm(String alarmId);

    List<Alarm> getAllAlarms();

    Alarm getCurrentAlarm();

    List<Alarm> getEnabledAlarms();

    Alarm getPendingAlarm();

    void removeAlarm(String alarmId);

    void saveAlarm(Alarm alarm);
}
