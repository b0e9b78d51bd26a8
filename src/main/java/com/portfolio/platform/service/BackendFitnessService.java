/*
 * Syncs daily step counts with the server's activity-days endpoint through MFNetwork. uploadFrom
 * posts the locally pending days and sets pinType to 0 on those still unchanged once the server
 * accepts them. downloadFrom fetches the server's days and stores each one whose local copy is
 * absent or has pinType 0. The IntentService entry point runs downloadAll, which
 * scheduleDownload's daily alarm triggers. Both directions share ActivityDaysRequest, which takes
 * its method, query and body from each call.
 */
package com.portfolio.platform.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.evlaria.frameworks.common.enums.HTTPMethod;
import com.evlaria.frameworks.network.configuration.MFConfiguration;
import com.evlaria.frameworks.network.manager.MFNetwork;
import com.evlaria.frameworks.network.request.MFBaseRequest;
import com.evlaria.frameworks.network.responses.MFResponse;
import com.evlaria.frameworks.profile.utils.MFProfileConfigurationUtils;
import com.portfolio.platform.helper.FitnessHelper;
import com.solrerio.DateUtils2;
import com.solrerio.ProviderManager;
import com.solrerio.wearables.fsl.fitness.FitnessProvider;
import com.solrerio.wearables.fsl.fitness.SampleDay;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Steps to and from the server: the days that it has not got are sent, and its days are taken in
 * unless a day here is still to be sent. A scheduled start (scheduleDownload) downloads them all.
 */
public class BackendFitnessService extends IntentService {
    public static final String TAG = BackendFitnessService.class.getSimpleName();

    public BackendFitnessService() {
        super(TAG);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // Any intent that starts the service, including scheduleDownload's alarm, triggers a full
        // download, and the intent's contents are ignored.
        downloadAll(this);
    }

    /** The server's days from the day of from on. */
    public static void downloadFrom(Context context, Date from) {
        // from is reduced to its date key in the startDate query, so any time of day within from's
        // day gives the same request.
        MFNetwork.getInstance(context).execute(new ActivityDaysRequest(context, HTTPMethod.GET, "?startDate=" + DateUtils2.toDateKey(from), null),
                new MFNetwork.MFServerResultCallback() {
                    @Override
                    public void onSuccess(MFResponse response) {
                        FitnessProvider provider = ProviderManager.getFitnessProvider();
                        for (SampleDay day : ((ActivityDaysRequest.Response) response).days) {
                            SampleDay held = provider.getSampleDay(day.date);
                            // A held day with a pinType other than 0 is still pending, so the
                            // server's copy is skipped to keep it. uploadFrom sets pinType to 0
                            // after a successful send, and that lets the server's day replace the
                            // local one.
                            if (held == null || held.pinType == 0) {
                                FitnessHelper.getInstance().saveSampleDay(day);
                            }
                        }
                    }

                    @Override
                    public void onFail(int httpErrorCode, MFResponse response) {
                    }
                });
    }

    /** Sends the days not sent yet from the day of from on; a day marks sent only if it is still as sent. */
    public static void uploadFrom(Context context, Date from) {
        // The pending list is read now and captured by the callback, which later checks each entry
        // against what is stored.
        final List<SampleDay> pending = ProviderManager.getFitnessProvider().getPendingSampleDays(DateUtils2.toDateKey(from));
        if (pending.isEmpty()) {
            return;
        }
        JSONArray items = new JSONArray();
        try {
            for (SampleDay day : pending) {
                // Each entry holds the day's date, steps and stepGoal. The request body is an
                // object whose days array has one entry per pending day.
                items.put(new JSONObject().put("date", day.date).put("steps", day.steps).put("stepGoal", day.stepGoal));
            }
            MFNetwork.getInstance(context).execute(new ActivityDaysRequest(context, HTTPMethod.POST, "", new JSONObject().put("days", items)),
                    new MFNetwork.MFServerResultCallback() {
                        @Override
                        public void onSuccess(MFResponse response) {
                            FitnessProvider provider = ProviderManager.getFitnessProvider();
                            for (SampleDay sent : pending) {
                                SampleDay held = provider.getSampleDay(sent.date);
                                // A day is cleared only if its stored step count still equals the
                                // uploaded one. If 4000 were sent but 4200 are now held, pinType
                                // stays and the day remains pending for a later upload. A day
                                // deleted in the meantime is skipped.
                                if (held != null && held.steps == sent.steps) {
                                    held.pinType = 0;
                                    provider.saveSampleDay(held);
                                }
                            }
                        }

                        @Override
                        public void onFail(int httpErrorCode, MFResponse response) {
                        }
                    });
        } catch (JSONException e) {
            // A JSONException while the body is being built is rethrown unchecked, so no request
            // is sent and the caller sees the failure.
            throw new IllegalStateException(e);
        }
    }

    public static void uploadAll(Context context) {
        // Date(0) is the epoch, so every pending day from then on is included.
        uploadFrom(context, new Date(0));
    }

    public static void downloadAll(Context context) {
        downloadFrom(context, new Date(0));
    }

    /** Downloads every day once a day from now on, while the app is away. */
    public static void scheduleDownload(Context context) {
        // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls reuse one PendingIntent, so
        // the alarm is replaced rather than added again. The first run comes a day after the call
        // and then roughly daily, and RTC does not wake the device.
        PendingIntent download = PendingIntent.getService(context, 0, new Intent(context, BackendFitnessService.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setInexactRepeating(AlarmManager.RTC,
                System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, download);
    }

    /** A call to the server's activity days (/v1/activity-days), with the bearer token. */
    static class ActivityDaysRequest extends MFBaseRequest {
        private final HTTPMethod method;
        private final String query;
        private final JSONObject body;

        ActivityDaysRequest(Context context, HTTPMethod method, String query, JSONObject body) {
            super(context);
            this.method = method;
            this.query = query;
            this.body = body;
        }

        @Override
        public String initApiMethod() {
            // query is appended as it stands, so it must be empty or begin with a question mark,
            // as downloadFrom's does.
            return "/v1/activity-days" + query;
        }

        @Override
        public MFConfiguration initConfiguration() {
            return MFProfileConfigurationUtils.getBearerFossilConfiguration(context);
        }

        @Override
        public HTTPMethod initHttpMethod() {
            return method;
        }

        @Override
        public Object initJsonData() {
            return body;
        }

        @Override
        public MFResponse initResponse() {
            return new Response();
        }

        static class Response extends MFResponse {
            final List<SampleDay> days = new ArrayList<>();

            @Override
            public void parse(String answer) throws Exception {
                // A missing or non-array activityDays gives null, and the loop guard then yields
                // no days.
                JSONArray items = new JSONObject(answer).optJSONArray("activityDays");
                for (int i = 0; items != null && i < items.length(); i++) {
                    JSONObject day = items.getJSONObject(i);
                    // Dates are parsed as year-month-day with a fresh formatter for each entry in
                    // the default time zone, so each day becomes local midnight of that date. A
                    // missing field or a malformed date throws out of parse.
                    days.add(new SampleDay(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(day.getString("date")),
                            day.getDouble("steps"), day.getInt("stepGoal"), 0));
                }
            }
        }
    }
}
