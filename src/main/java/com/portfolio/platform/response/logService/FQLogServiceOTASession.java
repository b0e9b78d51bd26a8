package com.portfolio.platform.response.logService;

/**
 * The summary of a session of updating the firmware of a device.
 */
public class FQLogServiceOTASession extends FQBaseLogService {
}
