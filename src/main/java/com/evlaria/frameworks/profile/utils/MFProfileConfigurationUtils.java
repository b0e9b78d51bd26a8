/*
 * Builds the server settings for profile requests. The base URL comes from the private preferences
 * "settings", falling back to the app's string resource. The header map holds a bearer token taken
 * from MFProfile's current user. A new map and configuration are made on each call, so a changed
 * URL or token applies to the next request.
 */
package com.evlaria.frameworks.profile.utils;

import android.content.Context;

import com.chaps.connected.R;
import com.evlaria.frameworks.network.configuration.MFConfiguration;
import com.evlaria.frameworks.profile.MFProfile;
import com.evlaria.frameworks.profile.MFUser;

import java.util.HashMap;
import java.util.Map;

public final class MFProfileConfigurationUtils {
    public static final String SETTINGS = "settings";
    public static final String BASE_URL_KEY = "api_base_url";

    /** The server's base URL: the setting "api_base_url" (preferences "settings"), else R.string.api_base_url. */
    public static String getBaseUrl(Context context) {
        return context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE)
                .getString(BASE_URL_KEY, context.getString(R.string.api_base_url));
    }

    /** The server of getBaseUrl, with the signed-in user's token as a bearer token. */
    public static MFConfiguration getBearerFossilConfiguration(Context context) {
        String baseUrl = getBaseUrl(context);
        Map<String, String> headers = new HashMap<>();
        MFUser user = MFProfile.getInstance().getCurrentUser();
        // With no user or no token the map stays empty, rather than holding a blank Bearer header.
        if (user != null && user.getAccessToken() != null) {
            headers.put("Authorization", "Bearer " + user.getAccessToken());
        }
        return new MFConfiguration(baseUrl, headers);
    }
}
