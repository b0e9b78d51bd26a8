/*
 * Uploads saved log sessions one at a time when triggered, moving forward as upload results
 * arrive. onTriggered starts a pass that lists the session files and hands the first one to the
 * session manager. Each result reported to onUploadResult goes through onFileDone, which sends the
 * next file, stops, or starts a fresh pass after a pass with no skips or failures. All state is
 * guarded by lock, a Java monitor that the nested calls between these methods can re-enter.
 */
package com.evlaria.ble.shine.log;

import android.text.TextUtils;

import com.evlaria.ble.util.LogUtils;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class LogSessionAutomaticUploader extends LogSessionUploader
{
    public static final String TAG;
    /**
     * Set when any file in the pass is skipped or fails, so the pass ends instead of restarting;
     * reset at each new pass.
     */
    public volatile boolean finished;
    public final Object lock;
    /**
     * Files left in the current pass; the next file's index is sessionFiles.length minus this
     * count.
     */
    public int remainingCount;
    public File[] sessionFiles;
    /**
     * Session ids that failed with an invalid-session or unexpected error; cleared whenever a pass
     * stops.
     */
    public Set<String> skippedSessions;
    /**
     * Makes a second trigger during a pass return without listing the files again.
     */
    public volatile boolean uploading;

    public LogSessionAutomaticUploader()
    {
        lock = new Object();
        skippedSessions = new HashSet<>();
        remainingCount = 0;
    }

    private void onFileDone(boolean abort)
    {
        synchronized (lock)
        {
            remainingCount = remainingCount - 1;
            if (abort)
            {
                stopUpload();
            } else if (remainingCount <= 0)
            {
                stopUpload();
                // Every file went through cleanly: look again for sessions saved in the meantime
                if (!finished)
                {
                    startUpload();
                }
            } else
            {
                uploadNext();
            }
        }
    }

    private void startUpload()
    {
        synchronized (lock)
        {
            if (uploading)
            {
                return;
            }
            sessionFiles = getSessionManager().listSessionFiles();
            if (sessionFiles != null && sessionFiles.length > 0)
            {
                uploading = true;
                finished = false;
                remainingCount = sessionFiles.length;
                uploadNext();
                return;
            }
            LogUtils.info(TAG, "Invalid log session files");
        }
    }

    private void stopUpload()
    {
        synchronized (lock)
        {
            if (uploading)
            {
                remainingCount = 0;
                skippedSessions.clear();
                uploading = false;
            }
        }
    }

    private void uploadNext()
    {
        synchronized (lock)
        {
            // With 3 files, counts 3, 2 and 1 select indexes 0, 1 and 2 in order.
            File file = sessionFiles[sessionFiles.length - remainingCount];
            String s = getSessionManager().getSessionId(file.getName());
            if (!TextUtils.isEmpty(s) && !skippedSessions.contains(s))
            {
                getSessionManager().uploadSessionFile(file);
                return;
            }
            // No session id, or the session already failed: skip this file
            finished = true;
            onFileDone(false);
        }
    }

    @Override
    public void onTriggered(String s)
    {
        startUpload();
    }

    @Override
    public void onUploadResult(File file, LogSessionUploader.ResultCode resultcode)
    {
        synchronized (lock)
        {
            if (resultcode == LogSessionUploader.ResultCode.SUCCEEDED)
            {
                onFileDone(false);
                return;
            }
            if (resultcode == LogSessionUploader.ResultCode.NETWORK_ERROR)
            {
                finished = true;
                onFileDone(true);
                return;
            }
            // Any result other than the four checked here leaves the count unchanged and sends no
            // further file.
            if (resultcode != LogSessionUploader.ResultCode.INVALID_SESSION_ERROR && resultcode != LogSessionUploader.ResultCode.UNEXPECTED_ERROR)
            {
                return;
            }
            String s = getSessionManager().getSessionId(file.getName());
            skippedSessions.add(s);
            finished = true;
            onFileDone(false);
        }
    }

    @Override
    public boolean shouldSaveSessions()
    {
        return true;
    }

    static
    {
        TAG = LogUtils.getTag(LogSessionAutomaticUploader.class);
    }
}
