/*
 * Saves the current user on the device first, then asks the profile to send it to the server. The
 * outcome only reaches the log, so a failed send leaves the local copy saved and schedules no
 * retry.
 */
package com.portfolio.platform.service;

import android.content.Context;

import com.evlaria.frameworks.common.log.MFLogger;
import com.evlaria.frameworks.network.responses.MFResponse;
import com.evlaria.frameworks.profile.MFProfile;

/**
 * Keeps the current user's profile on the device and sends it to the server.
 */
public final class UserInfoService {
    private static final String TAG = UserInfoService.class.getSimpleName();

    public static void updateUserInfo(Context context) {
        // Runs before the server call, so the local copy stands even when the update fails.
        MFProfile.getInstance().saveCurrentUser();
        MFProfile.getInstance().updateCurrentUser(context, new MFProfile.Callback() {
            @Override
            public void onSuccess() {
                MFLogger.d(TAG, "Inside " + TAG + ".updateUserInfo - SUCCESS");
            }

            @Override
            public void onFail(MFResponse response, int serverError) {
                // Only serverError is logged; the response object is dropped.
                MFLogger.e(TAG, "Error Inside " + TAG + ".updateUserInfo - serverError=" + serverError);
            }
        });
    }
}
