package com.ua.zenvenix.authentication;

import android.content.Context;
import android.content.SharedPreferences;

import com.evlaria.ble.obfuscated.FirmwareApiClient;
import com.ua.zenvenix.UaException;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the fitness web SDK's authentication manager, which no registry serves: keeps the
 * access token of the fitness account (preferences "ua"), and sends calls with it as a bearer
 * token.
 */
public class AuthenticationManager {
    private final SharedPreferences preferences;

    public AuthenticationManager(Context context) {
        preferences = context.getSharedPreferences("ua", Context.MODE_PRIVATE);
    }

    public String getAccessToken() {
        return preferences.getString("access_token", null);
    }

    public void setAccessToken(String token) {
        preferences.edit().putString("access_token", token).commit();
    }

    /** POSTs the form body, or GETs without one; returns the answer, or throws a UaException with its code when it isn't 200. */
    public String send(URL url, String formBody) throws UaException {
        try {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            String token = getAccessToken();
            if (token != null) {
                connection.setRequestProperty("Authorization", "Bearer " + token);
            }
            if (formBody != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(formBody.getBytes(StandardCharsets.UTF_8));
                }
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new UaException(connection.getResponseCode(), connection.getResponseMessage());
            }
            return FirmwareApiClient.readStream(connection.getInputStream());
        } catch (IOException e) {
            throw new UaException(e);
        }
    }
}
