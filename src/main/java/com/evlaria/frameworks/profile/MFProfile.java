package com.evlaria.frameworks.profile;

import android.content.Context;
import android.content.SharedPreferences;

import com.evlaria.frameworks.common.enums.HTTPMethod;
import com.evlaria.frameworks.network.manager.MFNetwork;
import com.evlaria.frameworks.network.responses.MFResponse;
import com.evlaria.frameworks.profile.request.MFUserRequest;
import com.evlaria.frameworks.profile.response.MFUserResponse;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the signed-in user (null when nobody is signed in), kept on the device across starts, and
 * signs users up and in on the server.
 */
public class MFProfile {
    private static final MFProfile INSTANCE = new MFProfile();
    private static final String PREFERENCES = "mf_profile";
    private static final String KEY_CURRENT_USER = "current_user";

    private SharedPreferences preferences;
    private MFUser currentUser;

    public interface Callback {
        void onSuccess();

        void onFail(MFResponse response, int serverError);
    }

    public static MFProfile getInstance() {
        return INSTANCE;
    }

    /** Loads the user that was signed in when the app last ran. */
    public void init(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        currentUser = new Gson().fromJson(preferences.getString(KEY_CURRENT_USER, null), MFUser.class);
    }

    public MFUser getCurrentUser() {
        return currentUser;
    }

    /** Keeps the current user, with its changes, on the device. */
    public void saveCurrentUser() {
        preferences.edit().putString(KEY_CURRENT_USER, currentUser == null ? null : new Gson().toJson(currentUser)).apply();
        for (OnProfileChange callback : new java.util.ArrayList<>(profileChangeCallbacks)) {
            callback.onProfileChange(currentUser);
        }
    }

    public void signUp(Context context, MFUser user, String password, Callback callback) {
        JSONObject json = toJson(user);
        put(json, "password", password);
        send(context, MFUserRequest.SIGN_UP, HTTPMethod.POST, json, callback);
    }

    public void login(Context context, String email, String password, Callback callback) {
        JSONObject json = new JSONObject();
        put(json, "email", email);
        put(json, "password", password);
        send(context, MFUserRequest.LOGIN, HTTPMethod.POST, json, callback);
    }

    /** Signs in with a token that a sign-in service (facebook, google, wechat, weibo) gave. */
    public void loginWithSocial(Context context, String service, String token, Callback callback) {
        JSONObject json = new JSONObject();
        put(json, "service", service);
        put(json, "token", token);
        send(context, MFUserRequest.LOGIN_SOCIAL, HTTPMethod.POST, json, callback);
    }

    /** Sends the current user's profile to the server and keeps what it answers. */
    public void updateCurrentUser(Context context, Callback callback) {
        send(context, MFUserRequest.CURRENT_USER, HTTPMethod.PUT, toJson(currentUser), callback);
    }

    /** Signs out on the server, then forgets the user here; with nobody signed in, only answers. */
    public void logout(Context context, final Callback callback) {
        sendAndForget(context, MFUserRequest.LOGOUT, HTTPMethod.POST, null, true, callback);
    }

    /** Deletes the account on the server, then forgets the user here. */
    public void deleteAccount(Context context, Callback callback) {
        sendAndForget(context, MFUserRequest.CURRENT_USER, HTTPMethod.DELETE, null, true, callback);
    }

    /** Changes the password; the server refuses a wrong current one. */
    public void changePassword(Context context, String oldPassword, String newPassword, Callback callback) {
        JSONObject json = new JSONObject();
        put(json, "oldPassword", oldPassword);
        put(json, "newPassword", newPassword);
        sendAndForget(context, MFUserRequest.PASSWORD, HTTPMethod.PUT, json, false, callback);
    }

    private void sendAndForget(Context context, String apiMethod, HTTPMethod method, JSONObject json, final boolean forgetUser, final Callback callback) {
        if (currentUser == null) {
            callback.onSuccess();
            return;
        }
        MFNetwork.getInstance(context).execute(new MFUserRequest(context, apiMethod, method, json), new MFNetwork.MFServerResultCallback() {
            @Override
            public void onSuccess(MFResponse response) {
                if (forgetUser) {
                    currentUser = null;
                    saveCurrentUser();
                }
                callback.onSuccess();
            }

            @Override
            public void onFail(int httpErrorCode, MFResponse response) {
                callback.onFail(response, httpErrorCode);
            }
        });
    }

    private void send(Context context, final String apiMethod, HTTPMethod method, JSONObject json, final Callback callback) {
        MFNetwork.getInstance(context).execute(new MFUserRequest(context, apiMethod, method, json), new MFNetwork.MFServerResultCallback() {
            @Override
            public void onSuccess(MFResponse response) {
                // An update's answer keeps the user object in place: screens hold it and edit it.
                if (!MFUserRequest.CURRENT_USER.equals(apiMethod)) {
                    currentUser = ((MFUserResponse) response).user;
                }
                saveCurrentUser();
                callback.onSuccess();
            }

            @Override
            public void onFail(int httpErrorCode, MFResponse response) {
                callback.onFail(response, httpErrorCode);
            }
        });
    }

    private static JSONObject toJson(MFUser user) {
        try {
            return new JSONObject(new Gson().toJson(user));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void put(JSONObject json, String key, String value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hears that the signed-in user was kept with changes. */
    public interface OnProfileChange {
        void onProfileChange(MFUser user);
    }

    private final java.util.List<OnProfileChange> profileChangeCallbacks = new java.util.ArrayList<>();

    public void registerProfileChangeCallback(OnProfileChange callback) {
        profileChangeCallbacks.add(callback);
    }

    public void unregisterProfileChangeCallback(OnProfileChange callback) {
        profileChangeCallbacks.remove(callback);
    }

    /** Renews the user's access token; the server answers the user with the new one. */
    public void refreshToken(Context context, Callback callback) {
        send(context, MFUserRequest.TOKEN_REFRESH, HTTPMethod.POST, new JSONObject(), callback);
    }
}
