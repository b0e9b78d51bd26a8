package com.portfolio.platform.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.solrerio.BaseActivity;
import com.solrerio.UaManager;
import com.evlaria.frameworks.profile.utils.MFProfileConfigurationUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Connects the fitness web API: opens its connect page, which sends the browser back to the app's
 * redirect address with a code; the code goes back to the caller (request 3534, extra "code").
 */
public class UAConnectActivity extends BaseActivity {
    public static final int REQUEST_CODE = 3534;
    private static final String REDIRECT_URI = "connected://ua-connect";

    public static void launch(Activity activity, UaManager uaManager) {
        activity.startActivityForResult(new Intent(activity, UAConnectActivity.class), REQUEST_CODE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String page = MFProfileConfigurationUtils.getBaseUrl(this) + "/v7.0/oauth2/authorize/?response_type=code&redirect_uri=" + Uri.encode(REDIRECT_URI);
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String code = readCode(page);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setResult(code == null ? RESULT_CANCELED : RESULT_OK, new Intent().putExtra("code", code));
                        finish();
                    }
                });
            }
        }).start();
    }

    /** The code of the connect page's redirect to the app, or null. */
    private static String readCode(String page) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(page).openConnection();
            connection.setInstanceFollowRedirects(false);
            String location = connection.getHeaderField("Location");
            connection.disconnect();
            return location != null && location.startsWith(REDIRECT_URI) ? Uri.parse(location).getQueryParameter("code") : null;
        } catch (IOException e) {
            return null;
        }
    }
}
