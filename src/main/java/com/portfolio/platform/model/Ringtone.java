package com.portfolio.platform.model;

import android.net.Uri;

/**
 * A ringtone of the phone that ring-phone mode plays: its title and where it is.
 */
public class Ringtone {
    private final String name;
    private final Uri uri;

    public Ringtone(String name, Uri uri) {
        this.name = name;
        this.uri = uri;
    }

    public String getName() {
        return name;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public String toString() {
        return name;
    }
}
