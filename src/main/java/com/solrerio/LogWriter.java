/*
 * Logging contract with one method per level and Throwable variants for debug, info and warn. It
 * also offers a raw println by priority and a loggability check by tag and level.
 */
package com.solrerio;

public interface LogWriter {
    void debug(String tag, String message);

    void debugWithThrowable(String tag, String message, Throwable throwable);

    void error(String tag, String message);

    void info(String tag, String message);

    void infoWithThrowable(String tag, String message, Throwable throwable);

    boolean isLoggable(String tag, int level);

    void println(int priority, String tag, String message);

    void verbose(String tag, String message);

    void warn(String tag, String message);

    void warnWithThrowable(String tag, String message, Throwable throwable);
}
