package signin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.solrerio.WeiboLoginListener;

import java.util.UUID;

/**
 * Stand-in for the sign-in services (Facebook, Google, WeChat, Weibo), which are not part of this
 * build: each answers at once, as if the user had agreed, with a token for this device's account at
 * that service. The replacement server (server.ApiServer) signs in whoever brings a token.
 */
public final class SocialSignIn {
    private SocialSignIn() {
    }

    /** Facebook's and Google's sign-in: the access token. */
    public static String token(Context context, String service) {
        SharedPreferences preferences = context.getSharedPreferences("social_sign_in", Context.MODE_PRIVATE);
        String account = preferences.getString("account", null);
        if (account == null) {
            account = UUID.randomUUID().toString();
            preferences.edit().putString("account", account).apply();
        }
        return service + "-" + account;
    }

    /** WeChat's answer to an authorization request, as the bundle that it hands to the app. */
    public static Bundle weChatAuth(Context context, String state) {
        Bundle bundle = new Bundle();
        bundle.putString("_wxapi_sendauth_resp_token", token(context, "wechat"));
        bundle.putString("_wxapi_sendauth_resp_state", state);
        return bundle;
    }

    /** Weibo's authorization: the listener gets the access token. */
    public static void weiboAuthorize(Context context, WeiboLoginListener listener) {
        Bundle bundle = new Bundle();
        bundle.putString("access_token", token(context, "weibo"));
        listener.onComplete(bundle);
    }
}
