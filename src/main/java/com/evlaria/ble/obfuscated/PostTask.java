/*
 * Sends one file's text to an HTTP endpoint. The text is encoded if the encoder allows it, wrapped
 * by LogManager into a payload, gzipped, and POSTed with the access key in a request header. Each
 * attempt returns a PostTaskResult holding the status code and the response body. postWithRetry
 * repeats attempts while retryCount stays above zero after each failure. Errors are logged, not
 * thrown, and show up only as the result's default values.
 */
package com.evlaria.ble.obfuscated;

import com.evlaria.ble.shine.log.LogManager;
import com.evlaria.ble.util.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public class PostTask {

    public static final String TAG = LogUtils.getTag(PostTask.class);
    public String endPoint;
    public String accessKey;
    public File file;
    /**
     * Decremented after each failed attempt. At the default of 0, postWithRetry makes one attempt;
     * a value of 3 gives three attempts (3→2, 2→1, 1→0, then stop).
     */
    public int retryCount = 0;

    public PostTask(String endPoint, String accessKey, File file) {
        this.endPoint = endPoint;
        this.accessKey = accessKey;
        this.file = file;
    }

    /**
     * Inner class, so an instance can only be created through a PostTask. Codes keep their -1
     * defaults when no response was read, which makes isSuccess and isBadRequest both false after
     * an exception or an early return.
     */
    public class PostTaskResult {
        public int errorCode = -1;
        public String filename;
        public String responseMessage;
        public int responseCode = -1;

        public boolean isSuccess() {
            return responseCode == 200;
        }

        public boolean isBadRequest() {
            return responseCode == 400;
        }

        public int getErrorCode() {
            // Re-parses the body on every call. If the body is null, is not JSON, or has no
            // integer "error" key, the exception is swallowed and the last stored errorCode
            // (initially -1) is returned.
            try {
                errorCode = new JSONObject(responseMessage).getInt("error");
            } catch (Exception e) {}
            return errorCode;
        }

        @Override
        public String toString() {
            return "PostTaskResult{" +
                    "mFilename='" + filename + '\'' +
                    ", mResponseMessage='" + responseMessage + '\'' +
                    ", mResponseCode=" + responseCode +
                    ", mErrorCode=" + errorCode +
                    '}';
        }
    }

    private PostTaskResult doPost() {
        String filename = file.getName();
        final PostTaskResult result = new PostTaskResult();
        result.filename = filename;

        HttpURLConnection conn = null;
        try {
            String accessKeyId = accessKey;
            String data = IoUtils.readTextFile(file);

            // A null from the encoder leaves the plain file text as the data to send.
            String encrypted = ContentEncoder.encode(data);
            if (encrypted != null) {
                data = encrypted;
            }

            // A null payload ends the attempt before any connection is opened, so responseCode
            // stays -1 and no retry can succeed on this file.
            data = LogManager.getInstance().buildUploadPayload(filename, data);
            if (data == null) {
                return result;
            }
            // The payload is turned into UTF-8 bytes before compression, so the gzip stream and
            // the Content-Encoding header describe exactly these bytes.
            byte[] dataBytes = data.getBytes("UTF-8");

            URL url = new URL(endPoint);
            conn = (HttpURLConnection) url.openConnection();

            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Content-Encoding", "gzip");
            conn.setRequestProperty("access_key_id", accessKeyId);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);

            // A chunk length of 0 selects the default chunk size, so the compressed body is
            // streamed without first working out a Content-Length.
            conn.setChunkedStreamingMode(0);
            // close writes the gzip trailer. The server gets a complete compressed body only after
            // that call.
            GZIPOutputStream out = new GZIPOutputStream(conn.getOutputStream());
            out.write(dataBytes);
            out.flush();
            out.close();

            // Reading the status code also completes the request, so any transport failure
            // surfaces here as an IOException.
            result.responseCode = conn.getResponseCode();

            InputStream inputStream;
            // Any non-200 status reads the error stream instead. That stream can be null when the
            // server sends no body, in which case responseMessage stays null.
            if (result.responseCode == 200) {
                inputStream = conn.getInputStream(); //Get InputStream for connection
            } else {
                inputStream = conn.getErrorStream(); //Get ErrorStream for connection
            }
            String output = null;
            if (inputStream != null) {
                output = readStream(inputStream); //Create string from InputStream
            }

            result.responseMessage = output;
        } catch (MalformedURLException e) {
            LogUtils.error(TAG, e.toString());
        } catch (UnsupportedEncodingException e) {
            LogUtils.error(TAG, e.toString());
        } catch (IOException e) {
            String errorStr = e.toString();
            LogUtils.error(TAG, errorStr);
            // a failed authentication challenge is reported as 401
            if (errorStr != null && errorStr.contains("authentication challenge")) {
                result.responseCode = 401;
            }
        } catch (SecurityException e) {
            LogUtils.error(TAG, e.toString());
        } finally {
            // Runs on every path, including the early return for a null payload, where conn is
            // still null.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    /**
     * Joins lines with their terminators dropped, so a multi-line body comes back as one line. It
     * decodes with the platform default charset and returns whatever was read before an
     * IOException.
     */
    public static String readStream(InputStream is) {
        StringBuilder response = new StringBuilder();

        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(is));
            String temp;

            while ((temp = br.readLine()) != null) {
                response.append(temp);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return response.toString();
    }

    public PostTaskResult postWithRetry() {
        PostTaskResult result;
        // The do-while makes one attempt even when retryCount is zero or negative.
        do {
            result = doPost();
            if (result.isSuccess()) {
                return result;
            }
            // The counter is only decremented after a failure; a success returns before this line.
            retryCount--;
        } while (retryCount > 0);
        return result;
    }
}
