/*
 * Runs on the IntentService worker thread. It reads the pending sleep sessions from the sleep
 * provider and posts them all in one JSON request to the profile's base URL. Only when the server
 * answers 200 does it set each session's pin type to 0 and save it back. Any IOException or
 * JSONException, including a non-200 answer, is only logged and leaves the sessions unchanged, so
 * a later start sends them again. All three static starters queue the same intent, so every run
 * sends the whole pending list.
 */
package com.portfolio.platform.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.evlaria.ble.obfuscated.FirmwareApiClient;
import com.evlaria.frameworks.common.log.MFLogger;
import com.evlaria.frameworks.profile.MFProfile;
import com.evlaria.frameworks.profile.MFUser;
import com.evlaria.frameworks.profile.utils.MFProfileConfigurationUtils;
import com.solrerio.ProviderManager;
import com.solrerio.ServiceUtils;
import com.solrerio.wearables.fsl.sleep.MFSleepSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Sends the sleep sessions that the server has not got yet; each one it takes is marked sent.
 */
public class UploadSleepSessionIntentService extends IntentService {
    /**
     * Also passed to super() as the worker thread's name, and used as the log tag.
     */
    public static final String TAG = UploadSleepSessionIntentService.class.getSimpleName();

    public UploadSleepSessionIntentService() {
        super(TAG);
    }

    /**
     * Queues one run of onHandleIntent; the intent has no extras because the handler reads
     * everything it needs from the providers.
     */
    public static void startUpload(Context context) {
        ServiceUtils.startService(context, new Intent(context, UploadSleepSessionIntentService.class));
    }

    /** The sessions not sent yet are sent whatever their date, so these are startUpload too. */
    public static void startUploadFrom(Context context, java.util.Date from) {
        startUpload(context);
    }

    public static void startUploadAll(Context context) {
        startUpload(context);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // With nothing pending, the method returns before any connection is opened.
        List<MFSleepSession> sessions = ProviderManager.getSleepProvider().getPendingSleepSessions();
        if (sessions.isEmpty()) {
            return;
        }
        try {
            // Each session becomes one object with date, startTime and endTime, and the edited
            // start and end times are the ones sent.
            JSONArray items = new JSONArray();
            for (MFSleepSession session : sessions) {
                items.put(new JSONObject().put("date", session.getDate())
                        .put("startTime", session.getEditedStartTime()).put("endTime", session.getEditedEndTime()));
            }
            // The path is appended to the base URL as is, so a base URL that ends in "/" gives a
            // double slash before "v1".
            HttpURLConnection connection = (HttpURLConnection) new URL(MFProfileConfigurationUtils.getBaseUrl(this) + "/v1/sleep-sessions").openConnection();
            // The inner try disconnects the connection whether the request succeeds, gets a bad
            // status or throws.
            try {
            connection.setRequestMethod("POST");
            MFUser user = MFProfile.getInstance().getCurrentUser();
            // With no signed-in user, the request is still sent, but without an Authorization
            // header.
            if (user != null) {
                connection.setRequestProperty("Authorization", "Bearer " + user.getAccessToken());
            }
            // Must be set before getOutputStream, which throws a ProtocolException on a connection
            // with doOutput false.
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                // The body is {"sessions": [...]} in UTF-8, and try-with-resources closes the
                // stream before the status is read.
                out.write(new JSONObject().put("sessions", items).toString().getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200 counts as a failure, including other 2xx codes such as 201
            // or 204, and it lands in the catch below.
            if (connection.getResponseCode() != 200) {
                throw new IOException("answer " + connection.getResponseCode());
            }
            // The response body is read through before any session is changed, but its content is
            // not used here.
            FirmwareApiClient.readStream(connection.getInputStream());
            for (MFSleepSession session : sessions) {
                session.setPinType(0);
                ProviderManager.getSleepProvider().saveSleepSession(session);
            }
            } finally {
                connection.disconnect();
            }
        } catch (IOException | JSONException e) {
            // Nothing is rethrown, so the run simply ends and the next start tries again.
            MFLogger.e(TAG, "upload failed, the sessions stay pending: " + e);
        }
    }
}
