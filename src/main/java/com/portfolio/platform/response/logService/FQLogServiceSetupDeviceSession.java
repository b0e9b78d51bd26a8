package com.portfolio.platform.response.logService;

/**
 * The summary of a session of setting up (linking) a device.
 */
public class FQLogServiceSetupDeviceSession extends FQBaseLogService {
}
