package com.portfolio.platform.model;

/**
 * A range of days (from, to: yyyy-MM-dd) whose download failed, kept to be fetched again.
 */
public class FailedDownloadRequest {
    private final String from;
    private final String to;

    public FailedDownloadRequest(String from, String to) {
        this.from = from;
        this.to = to;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }
}
