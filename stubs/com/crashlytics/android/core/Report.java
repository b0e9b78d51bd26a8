package com.crashlytics.android.core;

import java.io.File;
import java.util.Map;

/**
 * Stand-in for Crashlytics' crash report (not served): where the report is on disk and how it is
 * removed once sent.
 */
public interface Report {
    enum Type {
        JAVA, NATIVE
    }

    Map<String, String> getCustomHeaders();

    String getIdentifier();

    File getFile();

    File[] getFiles();

    String getFileName();

    Type getType();

    void remove();
}
