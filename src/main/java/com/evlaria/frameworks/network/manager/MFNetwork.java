/*
 * Requests are queued on a single-thread executor, so they run in the order submitted and never
 * overlap. Each one builds a connection from the request's configuration, path, method and JSON
 * body, fills in the response's codes and body, and posts the outcome to the main looper. The
 * singleton ignores the context it is given.
 */
package com.evlaria.frameworks.network.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evlaria.ble.obfuscated.FirmwareApiClient;
import com.evlaria.frameworks.common.enums.HTTPMethod;
import com.evlaria.frameworks.common.log.MFLogger;
import com.evlaria.frameworks.network.configuration.MFConfiguration;
import com.evlaria.frameworks.network.request.MFBaseRequest;
import com.evlaria.frameworks.network.responses.MFResponse;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends requests to the server one at a time on a background thread and answers on the main
 * thread: onSuccess for a 2xx answer whose body the response could read, else onFail with the HTTP
 * code (-1 when the server could not be reached).
 */
public class MFNetwork {
    private static final String TAG = MFNetwork.class.getSimpleName();
    private static MFNetwork instance;
    /**
     * With one thread, a slow request holds back every request queued after it.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public interface MFServerResultCallback {
        void onSuccess(MFResponse response);

        void onFail(int httpErrorCode, MFResponse response);
    }

    public static synchronized MFNetwork getInstance(Context context) {
        if (instance == null) {
            instance = new MFNetwork();
        }
        return instance;
    }

    public void execute(final MFBaseRequest request, final MFServerResultCallback callback) {
        // The Handler is bound to the main looper, so callbacks run on the main thread whichever
        // thread called execute.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final MFResponse response = request.initResponse();
                final boolean success = send(request, response);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            callback.onSuccess(response);
                        } else {
                            // The response goes to onFail as well, so the caller can read
                            // internalErrorCode.
                            callback.onFail(response.getHttpReturnCode(), response);
                        }
                    }
                });
            }
        });
    }

    private static boolean send(MFBaseRequest request, MFResponse response) {
        // Set first, so a failure before getResponseCode, such as an unreachable host, reaches
        // onFail as -1.
        response.httpReturnCode = -1;
        MFConfiguration configuration = request.initConfiguration();
        HttpURLConnection connection = null;
        try {
            // The base URL and path are joined as they are, with no separator added, so one of
            // them must carry the slash.
            connection = (HttpURLConnection) new URL(configuration.baseUrl + request.initApiMethod()).openConnection();
            HTTPMethod method = request.initHttpMethod();
            connection.setRequestMethod(method.name());
            // setRequestProperty replaces any earlier value, so a configured Content-Type header
            // overrides this one.
            connection.setRequestProperty("Content-Type", "application/json");
            for (Map.Entry<String, String> header : configuration.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            Object json = request.initJsonData();
            // A null body, as logout sends, opens no output stream.
            if (json != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(json.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            response.httpReturnCode = connection.getResponseCode();
            // Integer division picks the class of the code: 204/100 is 2 and counts as success,
            // while 304 and 404 fail.
            if (response.httpReturnCode / 100 != 2) {
                InputStream error = connection.getErrorStream();
                // The error body is read as JSON and its "code" taken, defaulting to 0. If the
                // body is not JSON, the exception is caught below, and httpReturnCode keeps the
                // code already read.
                response.internalErrorCode = error == null ? 0 : new JSONObject(FirmwareApiClient.readStream(error)).optInt("code");
                return false;
            }
            // If parse throws, the result is a failure even though httpReturnCode holds the 2xx
            // code, so onFail may receive 200.
            response.parse(FirmwareApiClient.readStream(connection.getInputStream()));
            return true;
        } catch (Exception e) {
            MFLogger.e(TAG, "Error Inside " + TAG + ".send - " + request.initApiMethod() + ", e=" + e);
            return false;
        } finally {
            if (connection != null) {
                // Runs on every path, including the early returns and exceptions.
                connection.disconnect();
            }
        }
    }
}
