/*
 * Fetches sleep data for a callback, returning a UserProfile; may throw UaException.
 */
package com.solrerio;

import com.ua.zenvenix.UaException;

public interface SleepDataRequester {

    public UserProfile fetchSleepData(final Result<UserProfile> callback) throws UaException;

}
