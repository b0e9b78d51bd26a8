package com.evlaria.frameworks.network.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evlaria.frameworks.common.log.MFLogger;
import com.evlaria.frameworks.network.request.MFBaseRequest;
import com.evlaria.frameworks.network.responses.MFResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends requests to the server API, whose address the app's settings hold ("settings",
 * "api_base_url"), off the main thread; the callback comes back on the main thread.
 */
public class MFNetwork {
    public static final String TAG = "MFNetwork";

    public interface MFServerResultCallback {
        void onSuccess(MFResponse response);

        void onFail(int httpErrorCode, MFResponse response);
    }

    private static MFNetwork instance;
    private final Context context;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private MFNetwork(Context context) {
        this.context = context;
    }

    public static synchronized MFNetwork getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new MFNetwork(context.getApplicationContext());
        }
        return instance;
    }

    public void execute(final MFBaseRequest request, final MFServerResultCallback callback) {
        final String baseUrl = context.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("api_base_url", "");
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final MFResponse response = request.initResponse();
                int code = send(baseUrl, request, response);
                response.setHttpReturnCode(code);
                final boolean success = code >= 200 && code < 300;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            callback.onSuccess(response);
                        } else {
                            callback.onFail(response.getHttpReturnCode(), response);
                        }
                    }
                });
            }
        });
    }

    /** Returns the HTTP code of the answer, or -1 when the server could not be reached. */
    private static int send(String baseUrl, MFBaseRequest request, MFResponse response) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(baseUrl + request.initApiMethod()).openConnection();
            connection.setRequestMethod(request.initHttpMethod().name());
            connection.setRequestProperty("Content-Type", "application/json");
            Object body = request.initJsonData();
            if (body != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) {
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    text.write(buffer, 0, n);
                }
                in.close();
                if (text.size() > 0) {
                    response.parse(new JSONObject(new String(text.toByteArray(), StandardCharsets.UTF_8)));
                }
            }
            return code;
        } catch (IOException | JSONException e) {
            MFLogger.e(TAG, "Request " + request.initApiMethod() + " failed: " + e);
            return -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
