/*
 * Uploads session logs of three kinds (setup-device, sync and OTA) to a server from a background
 * worker, and keeps each record in a local pin store until its upload succeeds. startUploadLog
 * packs a record and a type code into an Intent, and onHandleIntent unpacks them and calls
 * uploadData. uploadData pins the new record, then reads back every pinned record of the same kind
 * and uploads each one in turn. The LogServiceUploader methods turn the network library's callback
 * API into a blocking call: they post the request to the main looper and wait on a shared lock
 * until a callback stores the result and notifies.
 */
package com.portfolio.platform.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.solrerio.AppComponent;
import com.solrerio.OTASessionRequest;
import com.solrerio.PinObjectDao;
import com.solrerio.ServiceUtils;
import com.solrerio.SetupDeviceSessionRequest;
import com.solrerio.SyncSessionRequest;
import com.evlaria.frameworks.buttonservice.db.DataLogServiceProvider;
import com.evlaria.frameworks.common.log.MFLogger;
import com.evlaria.frameworks.network.manager.MFNetwork;
import com.evlaria.frameworks.network.responses.MFResponse;
import com.google.gson.Gson;
import com.portfolio.platform.model.PinObject;
import com.portfolio.platform.response.logService.FQBaseLogService;
import com.portfolio.platform.response.logService.FQLogServiceOTASession;
import com.portfolio.platform.response.logService.FQLogServiceSetupDeviceSession;
import com.portfolio.platform.response.logService.FQLogServiceSyncSession;

import java.util.List;

/**
 * Runs each delivered Intent one at a time on the IntentService worker thread, which is what lets
 * uploadData block on the uploader's lock without stalling the main thread.
 */
public class UploadLogServiceIntentService extends IntentService {
    /**
     * Serves both as the worker thread's name, passed to the superclass, and as the log tag for
     * every message here.
     */
    public static final String TAG = UploadLogServiceIntentService.class.getSimpleName();

    public UploadLogServiceIntentService() {
        super(TAG);
    }

    public static String getTag() {
        return TAG;
    }  // get TAG

    @Override
    public void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_UPLOAD_LOG_SERVICE.equals(action)) {
                // A missing type extra falls back to 0, so such an intent is handled as a
                // setup-device upload; any code other than 0, 1 or 2 makes uploadData do nothing.
                int type = intent.getIntExtra(EXTRA_LOG_STYLE, 0);
                // May be null when the extra is absent; uploadData then skips pinning and only
                // retries records that are already stored.
                FQBaseLogService objData = (FQBaseLogService) intent.getSerializableExtra(EXTRA_LOG_SERVICE_OBJECT);
                uploadData(objData, type);
            }
        }
    }

    /**
     * Callers must pass an object whose runtime class matches the type code (0 setup-device, 1
     * sync, 2 OTA), because uploadData casts it to that class without checking.
     */
    public static void startUploadLog(Context context, FQBaseLogService objData, int type) {
        Intent intent = new Intent(context, UploadLogServiceIntentService.class);
        intent.setAction(ACTION_UPLOAD_LOG_SERVICE);
        intent.putExtra(EXTRA_LOG_SERVICE_OBJECT, objData);
        intent.putExtra(EXTRA_LOG_STYLE, type);
        ServiceUtils.startService(context, intent);
    }

    /**
     * The action and extra keys are shared by startUploadLog and onHandleIntent, so both sides
     * must use the same strings.
     */
    private static final String ACTION_UPLOAD_LOG_SERVICE = "com.solrerio.wearables.fossil.service.action.upload.log.service";
    private static final String EXTRA_LOG_SERVICE_OBJECT = "log_service_object";
    private static final String EXTRA_LOG_STYLE = "log_style";

    /**
     * Each branch follows the same three steps for one record kind: it drops the record from
     * DataLogServiceProvider by its start time, pins a copy under a fixed class-name key, then
     * flushes every pinned record with that key. Because pinning happens before the lookup, the
     * new record is uploaded in the same pass, and any record whose upload fails stays pinned for
     * the next call of the same kind.
     */
    public final void uploadData(FQBaseLogService objData, int type) {
        switch (type) {
            case 0: {
                final FQLogServiceSetupDeviceSession setupDevice = (FQLogServiceSetupDeviceSession) objData;
                if (setupDevice != null) {
                    DataLogServiceProvider logServiceProvider = DataLogServiceProvider.getInstance(UploadLogServiceIntentService.this);
                    if (logServiceProvider != null) {
                        // Keyed by start time, so the provider entry with that id is removed once
                        // the pin store holds the record.
                        logServiceProvider.removeById(setupDevice.getStartTime());
                    }
                    try {
                        // This string key must equal the one passed to findByClassName below, or
                        // the record would never be read back for upload.
                        final PinObject pinObject = new PinObject("FQLogServiceSetupDeviceSession", setupDevice);
                        PinObjectDao cloudImageDao = AppComponent.getInstance().getPinObjectDao();
                        cloudImageDao.insert(pinObject);
                    } catch (Exception e) {
                        MFLogger.e(TAG, "Error Inside " + TAG + ".uploadData - e=" + e);
                    }
                }

                PinObjectDao cloudImageDao = AppComponent.getInstance().getPinObjectDao();
                // Includes the record just inserted as well as any left from earlier failed
                // uploads; an empty list skips the loop.
                final List<PinObject> pendingFlush = cloudImageDao.findByClassName("FQLogServiceSetupDeviceSession");
                for (int i = 0; i < pendingFlush.size(); ++i) {
                    // Each record has its own try, so a bad JSON payload or a failed request is
                    // logged and the loop moves on to the next record.
                    try {
                        final PinObject pinObject = pendingFlush.get(i);
                        final FQLogServiceSetupDeviceSession setupDeviceSessionData = new Gson().fromJson(pinObject.getJsonData(), FQLogServiceSetupDeviceSession.class);
                        LogServiceUploader logServiceUploader = new LogServiceUploader();
                        // Blocks this worker thread until a server callback answers; the pin is
                        // deleted only on a true result, so a false result or an exception leaves
                        // it for a later retry.
                        if (logServiceUploader.startSetupDeviceSessionRequest(setupDeviceSessionData)) {
                            cloudImageDao.delete(pinObject);
                        }
                    } catch (Exception e) {
                        MFLogger.e(TAG, "Error Inside " + TAG + ".uploadData - e=" + e.toString());
                    }
                }
                break;
            }

            case 1: {
                // Same three steps as case 0, using the sync-session key, class and request.
                final FQLogServiceSyncSession syncSession = (FQLogServiceSyncSession) objData;
                if (syncSession != null) {
                    DataLogServiceProvider logServiceProvider = DataLogServiceProvider.getInstance(UploadLogServiceIntentService.this);
                    if (logServiceProvider != null) {
                        logServiceProvider.removeById(syncSession.getStartTime());
                    }
                    try {
                        final PinObject pinObject = new PinObject("FQLogServiceSyncSession", syncSession);
                        final PinObjectDao cloudImageDao = AppComponent.getInstance().getPinObjectDao();
                        cloudImageDao.insert(pinObject);
                    } catch (Exception e) {
                        MFLogger.e(TAG, "Error Inside " + TAG + ".uploadData - e=" + e);
                    }
                }

                PinObjectDao cloudImageDao = AppComponent.getInstance().getPinObjectDao();
                final List<PinObject> pendingFlush = cloudImageDao.findByClassName("FQLogServiceSyncSession");
                for (int i = 0; i < pendingFlush.size(); ++i) {
                    try {
                        final PinObject pinObject = pendingFlush.get(i);
                        final FQLogServiceSyncSession syncSessionData = new Gson().fromJson(pinObject.getJsonData(), FQLogServiceSyncSession.class);
                        LogServiceUploader logServiceUploader = new LogServiceUploader();
                        // Unlike the other two kinds, a 413 failure also returns true here, so
                        // such a record is deleted instead of retried.
                        if (logServiceUploader.startSyncSessionRequest(syncSessionData)) {
                            cloudImageDao.delete(pinObject);
                        }
                    } catch (Exception e) {
                        MFLogger.e(TAG, "Error Inside " + TAG + ".uploadData - e=" + e.toString());
                    }
                }
                break;
            }

            case 2: {
                // Same three steps as case 0, using the OTA-session key, class and request.
                final FQLogServiceOTASession otaSession = (FQLogServiceOTASession) objData;
                if (otaSession != null) {
                    DataLogServiceProvider logServiceProvider = DataLogServiceProvider.getInstance(UploadLogServiceIntentService.this);
                    if (logServiceProvider != null) {
                        logServiceProvider.removeById(otaSession.getStartTime());
                    }

                    try {
                        final PinObject pinObject = new PinObject("FQLogServiceOTASession", otaSession);
                        final PinObjectDao cloudImageDao = AppComponent.getInstance().getPinObjectDao();
                        cloudImageDao.insert(pinObject);
                    } catch (Exception e) {
                        MFLogger.e(TAG, "Error Inside " + TAG + ".uploadData - e=" + e);
                    }
                }

                PinObjectDao cloudImageDao = AppComponent.getInstance().getPinObjectDao();
                final List<PinObject> pendingFlush = cloudImageDao.findByClassName("FQLogServiceOTASession");
                for (int i = 0; i < pendingFlush.size(); ++i) {
                    try {
                        final PinObject pinObject = pendingFlush.get(i);
                        final FQLogServiceOTASession otaSessionData = new Gson().fromJson(pinObject.getJsonData(), FQLogServiceOTASession.class);
                        LogServiceUploader logServiceUploader = new LogServiceUploader();
                        if (logServiceUploader.startOTASessionRequest(otaSessionData)) {
                            cloudImageDao.delete(pinObject);
                        }
                    } catch (Exception e) {
                        MFLogger.e(TAG, "Error Inside " + TAG + ".uploadData - e=" + e.toString());
                    }
                }
                break;
            }
        }
    }

    /**
     * Each method must be called off the main thread: it holds lock, posts the request to the main
     * looper and waits, so calling it on the main thread would block the very looper that has to
     * run the request. uploadData creates a fresh instance for each record, so lock and success
     * are never shared between requests there.
     */
    public class LogServiceUploader {
        /**
         * Monitor guarding the hand-off between the waiting caller and the callback on the main
         * thread.
         */
        public Object lock = new Object();
        /**
         * Result written by a callback just before it notifies lock; the caller reads it after
         * wait returns and it has taken lock back.
         */
        public boolean success;

        public boolean startSetupDeviceSessionRequest(final FQLogServiceSetupDeviceSession setupDeviceSession) throws Exception {
            // The caller holds lock from here until wait(). The callback must take lock before it
            // can notify, so its notify cannot run before this thread is waiting and the wake-up
            // cannot be lost.
            synchronized (lock) {
                // post the request on the main looper and block until a callback notifies the lock
                Handler mainHandler = new Handler(UploadLogServiceIntentService.this.getMainLooper());
                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        MFLogger.d(TAG, "Inside " + TAG + ".LogServiceUploader.startSetupDeviceSessionRequest - setupDeviceSession=" + setupDeviceSession);
                        try {
                            SetupDeviceSessionRequest sn7024ConfigurationRequest = new SetupDeviceSessionRequest(UploadLogServiceIntentService.this, setupDeviceSession);
                            MFNetwork.getInstance(UploadLogServiceIntentService.this).execute(sn7024ConfigurationRequest,
                                    new MFNetwork.MFServerResultCallback() {
                                        @Override
                                        public void onFail(int code, MFResponse response) {
                                            MFLogger.e(TAG, "Error Inside " + TAG + ".LogServiceUploader.startSetupDeviceSessionRequest - code=" + code + ", response=" + response);
                                            // Every exit path sets success and notifies; a path
                                            // that skipped the notify would leave the caller
                                            // waiting forever.
                                            success = false;
                                            synchronized (lock) {
                                                lock.notify();
                                            }
                                        }

                                        @Override
                                        public void onSuccess(MFResponse response) {
                                            MFLogger.d(TAG, "Inside " + TAG + ".LogServiceUploader.startSetupDeviceSessionRequest - SUCCESS - code=" + response.getHttpReturnCode());
                                            success = true;
                                            synchronized (lock) {
                                                lock.notify();
                                            }
                                        }
                                    });
                        } catch (Exception e) {
                            // Covers failures in building or dispatching the request, which never
                            // reach the callback, so this path has to notify too.
                            MFLogger.e(TAG, "Error Inside " + TAG + ".LogServiceUploader.startSetupDeviceSessionRequest - e=" + e.toString());
                            success = false;
                            synchronized (lock) {
                                lock.notify();
                            }
                        }
                    }
                };

                // Runs the request on the main looper after a 100 ms delay, while this thread goes
                // straight on to wait().
                mainHandler.postDelayed(myRunnable, 100);

                // Releases lock while waiting and takes it back before returning, so success holds
                // the value that the notifying path set.
                lock.wait();
            }
            return success;
        }

        /**
         * Same hand-off as startSetupDeviceSessionRequest, with a different request class and
         * different handling of failures.
         */
        public boolean startSyncSessionRequest(final FQLogServiceSyncSession syncSession) throws Exception {
            synchronized (lock) {
                // post the request on the main looper and block until a callback notifies the lock
                Handler mainHandler = new Handler(UploadLogServiceIntentService.this.getMainLooper());
                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        MFLogger.d(TAG, "Inside " + TAG + ".LogServiceUploader.startSyncSessionRequest - syncSession=" + syncSession);
                        try {
                            SyncSessionRequest sn7024ConfigurationRequest = new SyncSessionRequest(UploadLogServiceIntentService.this, syncSession);
                            MFNetwork.getInstance(UploadLogServiceIntentService.this).execute(sn7024ConfigurationRequest,
                                    new MFNetwork.MFServerResultCallback() {
                                        @Override
                                        public void onFail(int code, MFResponse response) {
                                            MFLogger.e(TAG, "Error Inside " + TAG + ".LogServiceUploader.startSyncSessionRequest - code=" + code + ", response=" + response);
                                            // Tests the response's HTTP code, not the code
                                            // argument. Worked case: a 413 (payload too large)
                                            // failure sets success to true, so uploadData deletes
                                            // the pinned record, while any other code, say 500,
                                            // sets false and keeps the record for retry.
                                            if (response.getHttpReturnCode() == 413) {
                                                success = true;
                                            } else {
                                                success = false;
                                            }
                                            synchronized (lock) {
                                                lock.notify();
                                            }
                                        }

                                        @Override
                                        public void onSuccess(MFResponse response) {
                                            success = true;
                                            synchronized (lock) {
                                                lock.notify();
                                            }
                                        }
                                    });
                        } catch (Exception e) {
                            MFLogger.e(TAG, "Error Inside " + TAG + ".LogServiceUploader.startSyncSessionRequest - e=" + e.toString());
                            success = false;
                            synchronized (lock) {
                                lock.notify();
                            }
                        }
                    }
                };

                mainHandler.postDelayed(myRunnable, 100);

                lock.wait();
            }
            return success;
        }

        /**
         * Same hand-off as startSetupDeviceSessionRequest, sending an OTASessionRequest.
         */
        public boolean startOTASessionRequest(final FQLogServiceOTASession otaSession) throws Exception {
            synchronized (lock) {
                // post the request on the main looper and block until a callback notifies the lock
                Handler mainHandler = new Handler(UploadLogServiceIntentService.this.getMainLooper());
                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        MFLogger.d(TAG, "Inside " + TAG + ".LogServiceUploader.startOTASessionRequest - syncSession=" + otaSession);
                        try {
                            OTASessionRequest sn7024ConfigurationRequest = new OTASessionRequest(UploadLogServiceIntentService.this, otaSession);
                            MFNetwork.getInstance(UploadLogServiceIntentService.this).execute(sn7024ConfigurationRequest,
                                    new MFNetwork.MFServerResultCallback() {
                                        @Override
                                        public void onFail(int code, MFResponse response) {
                                            MFLogger.e(TAG, "Error Inside " + TAG + ".LogServiceUploader.startOTASessionRequest - code=" + code + ", response=" + response);
                                            success = false;
                                            synchronized (lock) {
                                                lock.notify();
                                            }
                                        }

                                        @Override
                                        public void onSuccess(MFResponse response) {
                                            MFLogger.d(TAG, "Inside " + TAG + ".LogServiceUploader.startOTASessionRequest - SUCCESS - code=" + response.getHttpReturnCode());
                                            success = true;
                                            synchronized (lock) {
                                                lock.notify();
                                            }
                                        }
                                    });
                        } catch (Exception e) {
                            MFLogger.e(TAG, "Error Inside " + TAG + ".LogServiceUploader.startOTASessionRequest - e=" + e.toString());
                            success = false;
                            synchronized (lock) {
                                lock.notify();
                            }
                        }
                    }
                };

                mainHandler.postDelayed(myRunnable, 100);
                lock.wait();
            }
            return success;
        }
    }
}
