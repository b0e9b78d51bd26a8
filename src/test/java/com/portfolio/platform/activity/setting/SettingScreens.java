package com.portfolio.platform.activity.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chaps.connected.R;
import com.portfolio.platform.AppStart;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;


import static org.robolectric.Shadows.shadowOf;

/**
 * Signs a user in, opens the settings screens, and reads and taps the
 * rows of their lists.
 */
final class SettingScreens {
    static final String PASSWORD = "secret-1";

    private SettingScreens() {
    }

    /** Makes an account with this profile on the server and logs in with it; returns its email. */
    static String signIn(String profileJson) throws Exception {
        String email = AppStart.createAccount(PASSWORD, profileJson);
        AppStart.logIn(email, PASSWORD);
        return email;
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** The titles and values of the rows that the list shows. */
    static List<String> rows(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = (TextView) row.findViewById(R.id.tv_setting_title);
            TextView value = (TextView) row.findViewById(R.id.tv_setting_value);
            rows.add(title == null ? ((TextView) row).getText().toString() : title.getText() + (value.getText().length() > 0 ? "|" + value.getText() : ""));
        }
        return rows;
    }

    /** Waits until the list shows a row that starts with this text. */
    static void awaitRow(final RecyclerView list, final String text) throws Exception {
        AppStart.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return row(list, text) != null;
            }
        });
    }

    static void tapRow(RecyclerView list, String text) {
        row(list, text).performClick();
    }

    private static View row(RecyclerView list, String text) {
        List<String> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).startsWith(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The user as the server keeps it. */
    static JSONObject serverUser() throws Exception {
        return AppStart.answer(AppStart.call("GET", "/v1/users/me", null));
    }

    /** Takes the phone's Wi-Fi and mobile networks down, or brings Wi-Fi up again. */
    static void setOnline(boolean online) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State state = online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        NetworkInfo.DetailedState detailed = online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(detailed, ConnectivityManager.TYPE_WIFI, 0, true, state);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
    }
}
