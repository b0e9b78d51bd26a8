/*
 * Keeps one log session in memory at a time, as newline-separated JSON events, shared through a
 * singleton created on first use. startSession names the session from a serial, a name and the
 * current time, and starts an empty buffer. addEvent appends only while a session is open.
 * endSession saves the buffer under log_sessions when the uploader asks for it, closes the session
 * and triggers the uploader. Saved files are listed oldest first and uploaded on a background
 * thread; a file is deleted once its upload succeeds, and each result goes back to the uploader.
 */
package com.evlaria.ble.shine.log;

import com.evlaria.ble.obfuscated.AppStorage;
import com.evlaria.ble.obfuscated.BaseEvent;
import com.evlaria.ble.obfuscated.FileUploader;
import com.evlaria.ble.obfuscated.PostTask;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records the events of a log session (one operation on a device), saves each ended session as a
 * file and uploads the saved files for its uploader.
 */
public class LogManager {
    public static final String SESSION_DIR = "log_sessions";
    public static final String SESSION_FILE_SUFFIX = ".log";

    private static LogManager instance;
    private LogSessionUploader uploader;
    private String sessionId;
    private StringBuilder session;

    /**
     * Synchronized, so callers on different threads all get the same instance.
     */
    public static synchronized LogManager getInstance() {
        if (instance == null) {
            instance = new LogManager();
        }
        return instance;
    }

    public synchronized void setUploader(LogSessionUploader uploader) {
        this.uploader = uploader;
    }

    public synchronized String startSession(String serial, String name) {
        // Example: serial AB, name sync and time 1700 give AB_sync_1700. A second start drops the
        // buffer of the session still open.
        sessionId = serial + "_" + name + "_" + System.currentTimeMillis();
        session = new StringBuilder();
        return sessionId;
    }

    public synchronized void addEvent(BaseEvent event) {
        // Events outside a session are dropped.
        if (session != null) {
            session.append(event.toJson()).append('\n');
        }
    }

    /** Saves the session when the uploader keeps sessions, then triggers the uploader. */
    public void endSession() {
        String id;
        LogSessionUploader sessionUploader;
        // Only the snapshot and the save run under the lock; the uploader is called after the lock
        // is released, so its work does not block other callers.
        synchronized (this) {
            if (session == null) {
                return;
            }
            id = sessionId;
            sessionUploader = uploader;
            if (sessionUploader != null && sessionUploader.shouldSaveSessions()) {
                AppStorage.saveTextToDir(session.toString(), SESSION_DIR, id + SESSION_FILE_SUFFIX);
            }
            // Closing the session here makes a second endSession return early.
            session = null;
        }
        if (sessionUploader != null) {
            sessionUploader.onTriggered(id);
        }
    }

    /** The saved session files, oldest first. */
    public File[] listSessionFiles() {
        File[] files = AppStorage.listDirectoryFiles(SESSION_DIR);
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    // Files are ordered by modification time; the object sort is stable, so files
                    // with equal times keep their listed order.
                    return Long.compare(a.lastModified(), b.lastModified());
                }
            });
        }
        // If AppStorage gives null, null is returned unsorted.
        return files;
    }

    public String getSessionId(String fileName) {
        // Example: AB_sync_1700.log gives AB_sync_1700, while a name without the suffix gives
        // null.
        return fileName.endsWith(SESSION_FILE_SUFFIX) ? fileName.substring(0, fileName.length() - SESSION_FILE_SUFFIX.length()) : null;
    }

    /** Uploads a file off the main thread; an uploaded file is deleted. */
    public void uploadSessionFile(final File file) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUploader.uploadFile(file, new FileUploader.UploadCallback() {
                    @Override
                    public void onUploadFinished(File uploaded, PostTask.PostTaskResult result, FileUploader.UploadResult uploadResult) {
                        LogSessionUploader.ResultCode code = toResultCode(result, uploadResult);
                        if (code == LogSessionUploader.ResultCode.SUCCEEDED) {
                            // Only a successful upload deletes the file, so a failed one stays for
                            // a later try.
                            uploaded.delete();
                        }
                        // Read on the upload thread; the result goes to whichever uploader is set
                        // at that moment.
                        LogSessionUploader sessionUploader = uploader;
                        if (sessionUploader != null) {
                            sessionUploader.onUploadResult(uploaded, code);
                        }
                    }
                });
            }
        }).start();
    }

    static LogSessionUploader.ResultCode toResultCode(PostTask.PostTaskResult result, FileUploader.UploadResult uploadResult) {
        // Network trouble is checked first: no network, or a response code of -1.
        if (uploadResult == FileUploader.UploadResult.NETWORK_UNAVAILABLE || (result != null && result.responseCode == -1)) {
            return LogSessionUploader.ResultCode.NETWORK_ERROR;
        } else if (uploadResult == FileUploader.UploadResult.UNEXPECTED) {
            return LogSessionUploader.ResultCode.UNEXPECTED_ERROR;
        } else if (result.isSuccess()) {
            return LogSessionUploader.ResultCode.SUCCEEDED;
        }
        // A bad-request reply means the server rejected the session; any other failure counts as
        // unexpected.
        return result.isBadRequest() ? LogSessionUploader.ResultCode.INVALID_SESSION_ERROR : LogSessionUploader.ResultCode.UNEXPECTED_ERROR;
    }

    public String buildUploadPayload(String fileName, String data) {
        try {
            // Pairs the session id taken from the file name with the log text. For a name without
            // .log the id is null, and JSONObject.put with a null value leaves the session key
            // out.
            return new JSONObject().put("session", getSessionId(fileName)).put("log", data).toString();
        } catch (JSONException e) {
            // A JSON error yields null instead of a payload.
            return null;
        }
    }
}
