/*
 * Declares the storage calls for the user's second time zones. They add or update a zone, remove
 * or find one by timezone id, list them all, and read or clear the active one.
 */
package com.solrerio;

import com.portfolio.platform.model.SecondTimezone;

import java.util.List;

/**
 * The second time zones that the user added.
 */
public interface SecondTimezoneDao {
    void addOrUpdateTimeZone(SecondTimezone secondTimezone);

    void removeSecondTimezone(String timezoneId);

    void deactivateActiveTimezone();

    SecondTimezone getActiveSecondTimezone();

    SecondTimezone getSecondTimeZoneById(String timezoneId);

    List<SecondTimezone> getAllSecondTimezones();
}
