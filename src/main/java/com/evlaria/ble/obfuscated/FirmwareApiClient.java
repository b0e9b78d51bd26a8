/*
 * Fetches firmware metadata as JSON, and firmware images as raw bytes, over blocking HTTP GET
 * calls. Each call opens one connection and returns a result object that holds either the data or
 * a FirmwareAPIErrorCode. A status other than 200, a body that is not a JSON object, a parse
 * failure or a malformed URL each give UNEXPECTED_RESPONSE. I/O failures give NETWORK_ERROR.
 * Metadata URLs are built under baseUrl, while downloads use the URL they are given as it stands.
 */
package com.evlaria.ble.obfuscated;

import android.net.Uri;
import android.os.Bundle;

import com.evlaria.ble.shine.firmware.FirmwareAPIErrorCode;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class FirmwareApiClient {
    /** The firmware API on the server that the app's settings name. */
    public static String baseUrl() {
        return AppContext.getApiBaseUrl() + "/sdk/firmware";
    }

    /**
     * Created lazily by getInstance and shared after that; the public constructor still allows
     * separate instances.
     */
    public static FirmwareApiClient instance;

    /**
     * In each result fetchJson builds, exactly one of json and errorCode is non-null.
     */
    public class JsonResult {
        public FirmwareAPIErrorCode errorCode;
        public JSONObject json;

        public JsonResult(JSONObject json, FirmwareAPIErrorCode errorCode) {
            this.errorCode = errorCode;
            this.json = json;
        }
    }

    /**
     * In each result downloadFirmware builds, exactly one of data and errorCode is non-null.
     */
    public class DownloadResult {
        public FirmwareAPIErrorCode errorCode;
        public byte[] data;

        public DownloadResult(byte[] data, FirmwareAPIErrorCode errorCode) {
            this.errorCode = errorCode;
            this.data = data;
        }
    }

    /**
     * Appends each bundle entry as a query parameter, then reads the whole body and keeps it only
     * if it parses to a JSON object. Every handled branch disconnects before returning.
     */
    private JsonResult fetchJson(String urlString, Bundle parameters) {
        Uri.Builder urlBuilder = new Uri.Builder().encodedPath(urlString);
        if (parameters != null) {
            for (String key : parameters.keySet()) {
                // Bundle.getString yields null for values that are not strings.
                urlBuilder.appendQueryParameter(key, parameters.getString(key));
            }
        }
        URL url = null;
        try {
            url = new URL(urlBuilder.toString());
            try {
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                try {
                    conn.connect();
                    if (conn.getResponseCode() == 200) {
                        // nextValue can also return an array or a plain value; these fall through
                        // to UNEXPECTED_RESPONSE below.
                        Object object = new JSONTokener(readStream(conn.getInputStream())).nextValue();
                        if (object instanceof JSONObject) {
                            JsonResult jsonResult = new JsonResult((JSONObject) object, null);
                            conn.disconnect();
                            return jsonResult;
                        }
                        JsonResult notAnObjectResult = new JsonResult(null, FirmwareAPIErrorCode.UNEXPECTED_RESPONSE);
                        conn.disconnect();
                        return notAnObjectResult;
                    }
                    // Reached for any status other than 200, including redirects that the
                    // connection did not follow.
                    JsonResult badStatusResult = new JsonResult(null, FirmwareAPIErrorCode.UNEXPECTED_RESPONSE);
                    conn.disconnect();
                    return badStatusResult;
                } catch (IOException e) {
                    e.printStackTrace();
                    JsonResult networkErrorResult = new JsonResult(null, FirmwareAPIErrorCode.NETWORK_ERROR);
                    conn.disconnect();
                    return networkErrorResult;
                } catch (JSONException e) {
                    e.printStackTrace();
                    JsonResult parseErrorResult = new JsonResult(null, FirmwareAPIErrorCode.UNEXPECTED_RESPONSE);
                    conn.disconnect();
                    return parseErrorResult;
                } catch (Throwable th) {
                    conn.disconnect();
                    throw th;
                }
            } catch (IOException e) {
                JsonResult connectionErrorResult = new JsonResult(null, FirmwareAPIErrorCode.NETWORK_ERROR);
                return connectionErrorResult;
            }
        } catch (MalformedURLException e) {
            JsonResult badUrlResult = new JsonResult(null, FirmwareAPIErrorCode.UNEXPECTED_RESPONSE);
            return badUrlResult;
        }
    }

    /**
     * Creates the shared client on the first call and returns that same object on later calls.
     */
    public static synchronized FirmwareApiClient getInstance() {
        FirmwareApiClient firmwareApiClient;
        synchronized (FirmwareApiClient.class) {
            if (instance == null) {
                instance = new FirmwareApiClient();
            }
            firmwareApiClient = instance;
        }
        return firmwareApiClient;
    }

    public FirmwareApiClient() {
    }

    public JsonResult getCurrentFirmware(String hardwareId) {
        // For hardware id "A1", this requests baseUrl() + "/current/A1".
        return fetchJson(String.format("%s/%s/%s", new Object[]{baseUrl(), "current", hardwareId}), null);
    }

    public JsonResult getFirmware(String firmwareId) {
        // For firmware id "F7", this requests baseUrl() + "/F7".
        return fetchJson(String.format("%s/%s", new Object[]{baseUrl(), firmwareId}), null);
    }

    /**
     * Buffers the whole image in memory using 16 KB reads, so peak memory grows with the image
     * size.
     */
    public DownloadResult downloadFirmware(String urlString) {
        URL url = null;
        try {
            url = new URL(urlString);
            try {
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                try {
                    conn.connect();
                    if (conn.getResponseCode() == 200) {
                        InputStream input = conn.getInputStream();
                        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                        byte[] buffer = new byte[16384];
                        while (true) {
                            int readCount = input.read(buffer, 0, buffer.length);
                            // read returns -1 only at the end of the stream; a count of 0 just
                            // loops again.
                            if (readCount == -1) {
                                break;
                            }
                            outputStream.write(buffer, 0, readCount);
                        }
                        outputStream.flush();
                        DownloadResult downloadResult = new DownloadResult(outputStream.toByteArray(), null);
                        conn.disconnect();
                        return downloadResult;
                    }
                    DownloadResult badStatusResult = new DownloadResult(null, FirmwareAPIErrorCode.UNEXPECTED_RESPONSE);
                    conn.disconnect();
                    return badStatusResult;
                } catch (IOException e) {
                    e.printStackTrace();
                    DownloadResult networkErrorResult = new DownloadResult(null, FirmwareAPIErrorCode.NETWORK_ERROR);
                    conn.disconnect();
                    return networkErrorResult;
                } catch (Throwable th) {
                    conn.disconnect();
                    throw th;
                }
            } catch (IOException e) {
                e.printStackTrace();
                DownloadResult connectionErrorResult = new DownloadResult(null, FirmwareAPIErrorCode.NETWORK_ERROR);
                return connectionErrorResult;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            DownloadResult badUrlResult = new DownloadResult(null, FirmwareAPIErrorCode.UNEXPECTED_RESPONSE);
            return badUrlResult;
        }
    }

    /**
     * Decodes the bytes with the platform default charset, 2048 chars at a time. The finally block
     * closes the streams on both return and exception.
     */
    public static String readStream(InputStream is) throws IOException {
        BufferedInputStream bis = null;
        InputStreamReader isr = null;
        try {
            bis = new BufferedInputStream(is);
            isr = new InputStreamReader(bis);
            StringBuilder stringBuilder = new StringBuilder();
            char[] array = new char[2048];
            while (true) {
                int readSize = isr.read(array);
                if (readSize == -1) {
                    break;
                }
                stringBuilder.append(array, 0, readSize);
            }
            String text = stringBuilder.toString();
            return text;
        } finally {
            assert bis != null;
            bis.close();
            assert isr != null;
            isr.close();
        }
    }
}
