/*
 * Wraps the fitness SDK's Ua object to sign a user in and out: login posts the authorization code
 * to the login URL on a new thread, stores the access token from the JSON answer in the SDK's
 * AuthenticationManager and reports a UaUser or error on the main thread, while logout clears the
 * stored token at once and then posts it to the logout URL on a new thread. isLoggedIn reads
 * whether a token is stored.
 */
package com.solrerio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ua.zenvenix.Ua;
import com.ua.zenvenix.UaException;
import com.ua.zenvenix.authentication.AuthenticationManager;

import java.io.IOException;
import java.net.URLEncoder;

/**
 * The app's link to the fitness web API (settings, tracking apps): login exchanges the code that
 * the connect screen got for a token at the login URL, which the SDK's AuthenticationManager keeps;
 * logout drops the token and revokes it at the logout URL. The calls run off the main thread and
 * their callbacks come back on it.
 */
public class UaManager {
    public interface LoginCallback {
        void onResult(UaUser uaUser, UaException error);
    }

    public interface LogoutCallback {
        void onError(UaException error);
    }

    private final Ua ua;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UaManager(Context context) {
        this.ua = new Ua(context);
    }

    public boolean isLoggedIn() {
        return ua.getAuthenticationManager().getAccessToken() != null;
    }

    public void login(final String code, final LoginCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                UaUser user = null;
                UaException error = null;
                AuthenticationManager authentication = ua.getAuthenticationManager();
                try {
                    // The code is URL-encoded into a form body; the answer must be a JSON object
                    // with access_token and user_id strings.
                    JsonObject token = JsonParser.parseString(authentication.send(ua.getUrlProvider().getLoginUrl(),
                            "grant_type=authorization_code&code=" + URLEncoder.encode(code, "UTF-8"))).getAsJsonObject();
                    authentication.setAccessToken(token.get("access_token").getAsString());
                    user = new UaUser(token.get("user_id").getAsString());
                } catch (UaException e) {
                    error = e;
                } catch (IOException | RuntimeException e) {
                    error = new UaException(e);
                }
                final UaUser result = user;
                final UaException failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result, failure);
                    }
                });
            }
        }).start();
    }

    public void logout(final LogoutCallback callback) {
        final String token = ua.getAuthenticationManager().getAccessToken();
        // The token is cleared before the network call, so isLoggedIn is false at once whatever
        // the server answers; success has no callback, only a failure calls onError.
        ua.getAuthenticationManager().setAccessToken(null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String body;
                    try {
                        body = "token=" + URLEncoder.encode(String.valueOf(token), "UTF-8");
                    } catch (IOException e) {
                        throw new UaException(e);
                    }
                    ua.getAuthenticationManager().send(ua.getUrlProvider().getLogoutUrl(), body);
                } catch (final UaException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e);
                        }
                    });
                }
            }
        }).start();
    }
}
