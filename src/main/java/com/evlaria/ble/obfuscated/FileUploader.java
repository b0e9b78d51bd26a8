/*
 * Checks that the file exists and that the network is up, then posts the file through PostTask
 * with retries. It reports the outcome to the callback before uploadFile returns.
 */
package com.evlaria.ble.obfuscated;

import java.io.File;

public class FileUploader {

    public enum UploadResult {
        SUCCEEDED,
        NETWORK_UNAVAILABLE,
        UNEXPECTED;
    }

    public interface UploadCallback {
        void onUploadFinished(File file, PostTask.PostTaskResult result, UploadResult uploadResult);
    }

    public static void uploadFile(File file, UploadCallback callback) {
        // Stays null unless a post was attempted, so the NETWORK_UNAVAILABLE and UNEXPECTED
        // outcomes reach the callback with a null result.
        PostTask.PostTaskResult result = null;
        UploadResult uploadResult;
        if (file != null && file.exists()) {
            if (!IoUtils.isNetworkAvailable(AppContext.getApplicationContext())) {
                uploadResult = UploadResult.NETWORK_UNAVAILABLE;
            } else {
                result = new PostTask(
                        AppContext.getConfig().getEndPoint(),
                        AppContext.getConfig().getAccessKey(),
                        file)
                        .postWithRetry();
                // Set whatever response code came back, so a caller must check result.isSuccess()
                // to learn whether the server accepted the file.
                uploadResult = UploadResult.SUCCEEDED;
            }
        } else {
            // Reached when the file is null or does not exist on disk.
            uploadResult = UploadResult.UNEXPECTED;
        }
        // The callback must be non-null, and it runs exactly once on every path.
        callback.onUploadFinished(file, result, uploadResult);
    }
}
