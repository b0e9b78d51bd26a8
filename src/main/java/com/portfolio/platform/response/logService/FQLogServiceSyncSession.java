package com.portfolio.platform.response.logService;

/**
 * The summary of a session of syncing a device.
 */
public class FQLogServiceSyncSession extends FQBaseLogService {
}
