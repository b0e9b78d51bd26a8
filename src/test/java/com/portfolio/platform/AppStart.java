package com.portfolio.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import com.evlaria.frameworks.network.manager.MFNetwork;
import com.evlaria.frameworks.network.responses.MFResponse;
import com.evlaria.frameworks.profile.request.MFGetLastestAppVersionRequest;
import com.evlaria.frameworks.profile.MFProfile;
import com.evlaria.frameworks.profile.utils.MFProfileConfigurationUtils;
import com.portfolio.platform.activity.DashboardActivity;
import com.portfolio.platform.activity.SplashScreenActivity;
import com.portfolio.platform.enums.DashboardTab;
import com.solrerio.HttpUrlFetcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import server.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its launcher does, follows the screens that it opens, and prints the one that the
 * user sees, with the replacement server running. README: mvn -q test -Dtest=AppStart. Tests use
 * launch() and follow() to reach a screen the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws IOException {
        startServer();
        Activity screen = launch();
        StringBuilder out = new StringBuilder(screen.getClass().getName()).append('\n');
        print(screen.getWindow().getDecorView(), "  ", out);
        System.out.print(out);
    }

    /** Starts the replacement server and points the app at it. */
    public static void startServer() throws IOException {
        startServerUrl();
    }

    /** Makes an account on the replacement server, as another phone would; returns its email. */
    public static String createAccount(String password, String profileJson) throws Exception {
        String email = "user-" + UUID.randomUUID() + "@example.com";
        String baseUrl = startServerUrl();
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + "/v1/signup").openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(new JSONObject(profileJson).put("email", email).put("password", password)
                .toString().getBytes(StandardCharsets.UTF_8));
        if (connection.getResponseCode() != 200) {
            throw new AssertionError("sign up refused: " + connection.getResponseCode());
        }
        return email;
    }

    private static String startServerUrl() throws IOException {
        return ApiServer.start(RuntimeEnvironment.getApplication());
    }

    /** Calls the replacement server with the signed-in user's token, as another phone of the user does; returns the call, sent. */
    public static HttpURLConnection call(String method, String path, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(MFProfileConfigurationUtils.getBaseUrl(RuntimeEnvironment.getApplication())
                + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Authorization", "Bearer " + MFProfile.getInstance().getCurrentUser().getAccessToken());
        if (body != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        return connection;
    }

    /** The JSON that the server answered a call with. */
    public static JSONObject answer(HttpURLConnection call) throws Exception {
        return new JSONObject(new String(HttpUrlFetcher.readFully(call), StandardCharsets.UTF_8));
    }

    /** Signs in with an account of the replacement server, as the log-in screen does. */
    public static void logIn(String email, String password) throws Exception {
        final AtomicBoolean done = new AtomicBoolean();
        MFProfile.getInstance().login(RuntimeEnvironment.getApplication(), email, password, new MFProfile.Callback() {
            @Override
            public void onSuccess() {
                done.set(true);
            }

            @Override
            public void onFail(MFResponse response, int serverError) {
                throw new AssertionError("log in failed: " + serverError);
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done.get();
            }
        });
    }

    /** Runs the main thread's work until the condition holds, as the app's answers come in. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 30000; !condition.call(); Thread.sleep(5)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Waits until the server calls that the app made so far have answered (MFNetwork sends them one at a time), so that
     * none answers into the next test.
     */
    public static void settle() throws Exception {
        final AtomicBoolean answered = new AtomicBoolean();
        MFNetwork.getInstance(RuntimeEnvironment.getApplication()).execute(new MFGetLastestAppVersionRequest(RuntimeEnvironment.getApplication()),
                new MFNetwork.MFServerResultCallback() {
                    @Override
                    public void onSuccess(MFResponse response) {
                        answered.set(true);
                    }

                    @Override
                    public void onFail(int httpErrorCode, MFResponse response) {
                        answered.set(true);
                    }
                });
        waitFor(answered::get);
    }

    /** Waits until the screen opens another, and returns that one. */
    public static Activity awaitNext(final Activity activity) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        return follow(activity);
    }

    /** Taps the dashboard's tab. */
    public static void tapTab(DashboardActivity dashboard, DashboardTab tab) {
        ((ViewGroup) dashboard.tabLayout.getChildAt(0)).getChildAt(dashboard.indexOfTab(tab)).performClick();
    }

    /** Taps the view and returns the screen that this leads to. */
    public static Activity next(Activity screen, int viewId) {
        screen.findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return follow(screen);
    }

    /** Starts the launcher and returns the screen that it leads to. */
    public static Activity launch() {
        return follow(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
    }

    /** Returns the last screen of the chain of screens that this one opens. */
    public static Activity follow(Activity activity) {
        return follow(activity, null);
    }

    /** The same, stopping at the first screen of the given class (whose own next screen stays queued). */
    public static Activity follow(Activity activity, Class<? extends Activity> stop) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null) {
            activity = Robolectric.buildActivity(activityClass(next), next).setup().get();
            next = stop != null && stop.isInstance(activity) ? null : shadowOf(activity).getNextStartedActivity();
        }
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append(indent).append(view.getClass().getSimpleName());
        if (view.getId() > 0) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id that is not a resource
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof Checkable) {
            out.append(((Checkable) view).isChecked() ? " [checked]" : " [unchecked]");
        }
        if (!view.isEnabled()) {
            out.append(" [disabled]");
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ", out);
            }
        }
    }
}
