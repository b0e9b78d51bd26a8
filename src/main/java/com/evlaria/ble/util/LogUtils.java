/*
 * Provides tag naming, a level threshold and chunked logging on top of android.util.Log. getTag
 * builds a prefixed, length-limited tag from a class name. Each log method splits the message into
 * chunks sized against the tag and writes a chunk only when isLoggable accepts its level against
 * the level configured in AppContext.
 */
package com.evlaria.ble.util;

import android.util.Log;

import com.evlaria.ble.obfuscated.AppContext;

public class LogUtils
{
    public static enum LogLevel
    {
        /**
         * Ids rise with severity so that isLoggable can compare them, and NONE turns all logging
         * off.
         */
        NONE(0), VERBOSE(1), DEBUG(2), INFO(3), WARN(4), ERROR(5);
        public final int id;

        private LogLevel(int id)
        {
            this.id = id;
        }

        public int getId()
        {
            return id;
        }
    }


    public LogUtils()
    {
    }

    public static String truncateTag(String s)
    {
        // A name over 20 characters keeps only its first 19, so LogSessionAutomaticUploader (27
        // characters) becomes mf_LogSessionAutomatic, while a 20-character name keeps all 20 after
        // the prefix.
        if (s.length() > 20)
        {
            return (new StringBuilder()).append("mf_").append(s.substring(0, 19)).toString();
        } else
        {
            return (new StringBuilder()).append("mf_").append(s).toString();
        }
    }

    public static boolean isLoggable(LogLevel loglevel)
    {
        // With the configured level INFO (3), DEBUG (2) is dropped and WARN (4) passes.
        return AppContext.getLogLevel() != LogLevel.NONE && loglevel.getId() >= AppContext.getLogLevel().getId();
    }

    public static String getTag(Class clazz)
    {
        return truncateTag(clazz.getSimpleName());
    }

    // The log methods below split long messages into chunks that fit a single logcat entry
    public static void debug(String tag, String message)
    {
        // A longer tag leaves less room per chunk: a 22-character tag gives 4051, so a
        // 9000-character message runs i from 0 to 2 and logs [0,4051), [4051,8102) and
        // [8102,9000).
        int chunkSize = 4073 - tag.length();
        for (int i = 0; i <= message.length() / chunkSize; i++)
        {
            int start = i * chunkSize;
            int next = (i + 1) * chunkSize;
            int end = next;
            if (next > message.length())
            {
                end = message.length();
            }
            // The level is checked for each chunk, so a suppressed message still loops but writes
            // nothing; an empty message loops once and logs an empty string.
            if (isLoggable(LogLevel.DEBUG))
            {
                Log.d(tag, message.substring(start, end));
            }
        }

    }

    public static void info(String tag, String message)
    {
        int chunkSize = 4073 - tag.length();
        for (int i = 0; i <= message.length() / chunkSize; i++)
        {
            int start = i * chunkSize;
            int next = (i + 1) * chunkSize;
            int end = next;
            if (next > message.length())
            {
                end = message.length();
            }
            if (isLoggable(LogLevel.INFO))
            {
                Log.i(tag, message.substring(start, end));
            }
        }

    }

    public static void warn(String tag, String message)
    {
        int chunkSize = 4073 - tag.length();
        for (int i = 0; i <= message.length() / chunkSize; i++)
        {
            int start = i * chunkSize;
            int next = (i + 1) * chunkSize;
            int end = next;
            if (next > message.length())
            {
                end = message.length();
            }
            if (isLoggable(LogLevel.WARN))
            {
                Log.w(tag, message.substring(start, end));
            }
        }

    }

    public static void error(String tag, String message)
    {
        int chunkSize = 4073 - tag.length();
        for (int i = 0; i <= message.length() / chunkSize; i++)
        {
            int start = i * chunkSize;
            int next = (i + 1) * chunkSize;
            int end = next;
            if (next > message.length())
            {
                end = message.length();
            }
            if (isLoggable(LogLevel.ERROR))
            {
                Log.e(tag, message.substring(start, end));
            }
        }

    }
}
