/*
 * Starts sleep-day downloads on a background worker, either for a Bundle passed in or for requests
 * stored earlier as missing in the local pin store. The two static starters queue an Intent, and
 * onHandleIntent routes it to downloadData. downloadData hands a Bundle straight to
 * DownloadManager; with no Bundle, it builds one Bundle for each stored request after passing the
 * requests through DimensionUtils.filter.
 */
package com.portfolio.platform.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solrerio.AppComponent;
import com.solrerio.DimensionUtils;
import com.solrerio.PinObjectDao;
import com.solrerio.ServiceUtils;
import com.evlaria.frameworks.common.log.MFLogger;
import com.google.gson.Gson;
import com.portfolio.platform.downloader.DownloadManager;
import com.portfolio.platform.model.FailedDownloadRequest;
import com.portfolio.platform.model.PinObject;

import java.util.ArrayList;
import java.util.List;

public class UploadSleepDayIntentService extends IntentService {
    public static final String TAG = UploadSleepDayIntentService.class.getSimpleName();

    public UploadSleepDayIntentService() {
        super(TAG);
    }

    private static final String ACTION_DOWNLOAD = "com.portfolio.service.action.download.sleep.day";
    private static final String ACTION_DOWNLOAD_MISSING = "com.portfolio.service.action.download.sleep.day.missing";
    private static final String EXTRA_PARAM_BUNDLE = "com.portfolio.service.extra.bundle";

    /**
     * Starts this service to download sleep days with the given bundle, unless a
     * download is already running. If the service is already performing a task
     * this action will be queued.
     *
     * @see IntentService
     */
    public static void startDownload(Context context, Bundle bundle) {
        // In that case the call is dropped, not deferred; onHandleIntent checks again when the
        // intent is handled.
        if (!DownloadManager.getInstance().isDownloading()) {
            Intent intent = new Intent(context, UploadSleepDayIntentService.class);
            intent.setAction(ACTION_DOWNLOAD);
            intent.putExtra(EXTRA_PARAM_BUNDLE, bundle);
            ServiceUtils.startService(context, intent);
        }
    }

    /**
     * Starts this service to perform missing action. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startMissingDownload(Context context) {
        Intent intent = new Intent(context, UploadSleepDayIntentService.class);
        intent.setAction(ACTION_DOWNLOAD_MISSING);
        ServiceUtils.startService(context, intent);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_DOWNLOAD.equals(action)) {
                // Checked again because another download may have started between queueing and
                // handling; the missing-download action below has no such check.
                if (!DownloadManager.getInstance().isDownloading()) {
                    // Null when the extra is absent, which sends downloadData down the
                    // stored-request path instead.
                    final Bundle bundle = intent.getBundleExtra(EXTRA_PARAM_BUNDLE);
                    downloadData(bundle);
                }
            } else if (ACTION_DOWNLOAD_MISSING.equals(action)) {
                downloadData(null);
            }
        }
    }

    public final void downloadData(Bundle bundle) {
        MFLogger.d(TAG, "Inside " + TAG + ".downloadData - begin download");

        if (bundle != null) {
            DownloadManager.getInstance().download(bundle);
        } else {
            PinObjectDao cloudImageDao = AppComponent.getInstance().getPinObjectDao();
            // Reads every request pinned under this key; with none, the method does nothing.
            final List<PinObject> pendingFlush = cloudImageDao.findByClassName("SleepDayMissing");
            Gson gson = new Gson();
            List<FailedDownloadRequest> failedDownloadRequests = new ArrayList<FailedDownloadRequest>();
            if (pendingFlush.size() > 0) {
                for (PinObject pinObject: pendingFlush) {
                    FailedDownloadRequest failedRequest = gson.fromJson(pinObject.getJsonData(), FailedDownloadRequest.class);
                    failedDownloadRequests.add(failedRequest);
                    // Each pin is deleted as soon as it is read, before any download starts, so
                    // this pass is the only one that uses that stored request.
                    cloudImageDao.delete(pinObject);
                }

                // filter requests
                List<FailedDownloadRequest> filteredRequests = DimensionUtils.filter(failedDownloadRequests);

                // run downloads in each request
                for (FailedDownloadRequest request: filteredRequests) {
                    // Each filtered request becomes its own Bundle with its from and to values
                    // under startDate and endDate, giving one download call per request.
                    Bundle newBundle = new Bundle();
                    newBundle.putString("startDate", request.getFrom());
                    newBundle.putString("endDate", request.getTo());
                    DownloadManager.getInstance().download(newBundle);
                }
            }
        }
    }
}
