/*
 * Resolves files under the app's private storage, either a named directory from Context.getDir or
 * the cache directory, and passes the reading and writing to IoUtils. Every method first fetches
 * the application context and returns null or false when it is absent. Callers therefore cannot
 * tell a missing context apart from a failed read or write.
 */
package com.evlaria.ble.obfuscated;

import android.content.Context;

import java.io.File;

public class AppStorage {
    /**
     * Context.getDir creates the named private directory if it does not exist, so an unknown name
     * yields an empty array; null comes from a missing context or a listing error.
     */
    public static File[] listDirectoryFiles(String dirName) {
        Context context = AppContext.getApplicationContext();
        if (context == null) {
            return null;
        }
        File dir = context.getDir(dirName, Context.MODE_PRIVATE);
        return dir.listFiles();
    }

    /**
     * Null means no context, a cache file that does not exist, or a read error reported by
     * IoUtils.readTextFile.
     */
    public static String readCacheText(String name) {
        Context context = AppContext.getApplicationContext();
        if (context == null) {
            return null;
        }
        File dir = context.getCacheDir();
        File file = new File(dir, name);
        return IoUtils.readTextFile(file);
    }

    public static boolean saveBytesToDir(byte[] content, String dirName, String name) {
        Context context = AppContext.getApplicationContext();
        if (context == null) {
            return false;
        }
        File dir = context.getDir(dirName, Context.MODE_PRIVATE);
        File file = new File(dir, name);
        return IoUtils.writeBytesFile(content, file);
    }

    public static byte[] readDirBytes(String dirName, String name) {
        Context context = AppContext.getApplicationContext();
        if (context == null) {
            return null;
        }
        File dir = context.getDir(dirName, Context.MODE_PRIVATE);
        File file = new File(dir, name);
        return IoUtils.readFileBytes(file);
    }

    /**
     * Only builds the path; the file itself is neither created nor checked for existence.
     */
    public static File getDirFile(String dirName, String name) {
        Context context = AppContext.getApplicationContext();
        if (context == null) {
            return null;
        }
        File dir = context.getDir(dirName, Context.MODE_PRIVATE);
        return new File(dir, name);
    }

    /**
     * The system may clear the cache directory, so text saved here is not guaranteed to last.
     */
    public static boolean saveCacheText(String text, String name) {
        Context context = AppContext.getApplicationContext();
        if (context == null) {
            return false;
        }
        File dir = context.getCacheDir();
        File file = new File(dir, name);
        return IoUtils.writeTextFile(text, file);
    }

    public static boolean saveTextToDir(String text, String dirName, String name) {
        Context context = AppContext.getApplicationContext();
        if (context == null) {
            return false;
        }
        File dir = context.getDir(dirName, Context.MODE_PRIVATE);
        File file = new File(dir, name);
        return IoUtils.writeTextFile(text, file);
    }
}
