package com.portfolio.platform;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.evlaria.frameworks.buttonservice.ButtonService;
import com.evlaria.frameworks.buttonservice.communite.CommunicateMode;
import com.evlaria.frameworks.buttonservice.enums.MFDeviceFamily;
import com.evlaria.frameworks.buttonservice.enums.ServiceActionResult;
import com.evlaria.frameworks.buttonservice.model.Mapping;
import com.evlaria.frameworks.buttonservice.utils.DeviceIdentityUtils;
import com.evlaria.frameworks.common.enums.Gesture;
import com.evlaria.frameworks.network.responses.MFResponse;
import com.evlaria.frameworks.profile.MFProfile;
import com.google.gson.Gson;
import com.portfolio.platform.model.link.FavoriteMappingSet;
import com.solrerio.AppComponent;
import com.squareup.otto.Subscribe;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.ApiServer;
import server.MappingSetApi;
import signin.SocialSignIn;
import watch.WatchStandIn;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app as Robolectric starts it, with the replacement server up, a fresh watch stand-in in range
 * and the button service that the app started and bound. Collects the events of the app's bus and
 * the service's response broadcasts.
 */
public final class WatchLink {
    public interface Condition {
        boolean holds();
    }

    public final PortfolioApp app = (PortfolioApp) RuntimeEnvironment.getApplication();
    public final WatchStandIn watch = WatchStandIn.reset();
    public final ButtonService service;
    public final List<Object> events = new ArrayList<>();
    public final List<Intent> responses = new ArrayList<>();

    public WatchLink() throws IOException {
        ApiServer.start(app);
        Intent started = shadowOf(app).getNextStartedService();
        service = Robolectric.buildService(ButtonService.class, started).create().startCommand(0, 1).get();
        for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
            connection.onServiceConnected(new ComponentName(app, ButtonService.class), service.onBind(started));
        }
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_FINE_LOCATION);
        PortfolioApp.register(this);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                responses.add(intent);
            }
        }, new IntentFilter(app.getPackageName() + ButtonService.ACTION_SERVICE_BLE_RESPONSE));
    }

    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    /** Scans as the scan screen does, then links the watch found (the stand-in's serial), as the pairing does. */
    public String link() {
        service.deviceStartScan();
        idle();
        service.deviceStopScan();
        service.deviceConnectLinkProfile(watch.serial, "", false);
        idle();
        return watch.serial;
    }

    /** Signs in with a sign-in service, as the welcome screen does. */
    public void signIn() throws InterruptedException {
        final boolean[] done = new boolean[1];
        MFProfile.getInstance().loginWithSocial(app, "facebook", SocialSignIn.token(app, "facebook"), new MFProfile.Callback() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFail(MFResponse response, int serverError) {
                fail("sign in failed: " + serverError);
            }
        });
        await(new Condition() {
            @Override
            public boolean holds() {
                return done[0];
            }
        });
    }

    /** Logs in with a new account whose profile is filled in, so that the launcher opens the dashboard. */
    public void logIn() throws Exception {
        AppStart.logIn(AppStart.createAccount("secret", "{\"firstName\":\"Ann\",\"lastName\":\"Lee\",\"birthday\":\"1990-01-01\","
                + "\"unitsHeight\":\"METRIC\",\"heightInCentimeters\":170,\"weightInGrams\":60000}"), "secret");
    }

    /** An activity file as the watch records it: minute step counts, 16-bit little-endian. */
    public static byte[] minutes(int... steps) {
        ByteBuffer file = ByteBuffer.allocate(2 * steps.length).order(ByteOrder.LITTLE_ENDIAN);
        for (int step : steps) {
            file.putShort((short) step);
        }
        return file.array();
    }

    /** The action on this button of the stand-in's watch. */
    public static Mapping mapping(int action, Gesture gesture) {
        Mapping mapping = new Mapping(action);
        mapping.setGesture(gesture);
        mapping.setDeviceId(WatchStandIn.SERIAL);
        return mapping;
    }

    /**
     * Publishes the watch family's default set of these button mappings on the server, as the maker
     * does, then links the watch as link() does; returns once the app took the set in as the active one.
     */
    public String linkWithDefaultSet(Mapping... mappings) throws InterruptedException {
        FavoriteMappingSet set = new FavoriteMappingSet();
        set.setName("Default");
        set.setType(FavoriteMappingSet.MappingSetType.DEFAULT);
        set.setDeviceFamily(DeviceIdentityUtils.getDeviceFamily(watch.serial));
        set.setMappingList(Arrays.asList(mappings));
        MappingSetApi.publishDefault(set.getDeviceFamily().name(), new Gson().toJson(set));
        final String serial = link();
        await(new Condition() {
            @Override
            public boolean holds() {
                return AppComponent.getInstance().getFavoriteMappingSetProvider().getActiveMappingSetId(serial) != null;
            }
        });
        return serial;
    }

    /** Saves these button mappings as the app's active set for the watch family (the only active one). */
    public static void saveActiveSet(String id, FavoriteMappingSet.MappingSetType type, MFDeviceFamily family, Mapping... mappings) {
        FavoriteMappingSet active = new FavoriteMappingSet();
        active.setId(id);
        active.setType(type);
        active.setDeviceFamily(family);
        active.setMappingList(Arrays.asList(mappings));
        AppComponent.getInstance().getFavoriteMappingSetProvider().setActiveMappingSet(active, null);
    }

    /** Runs what the main thread has to do, delayed work included. */
    public void idle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        do {
            main.runToEndOfTasks();
        } while (main.getNextScheduledTaskTime().toMillis() > 0);
    }

    /** Runs the main thread until the condition holds; work on other threads goes on meanwhile. */
    public void await(Condition condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            idle();
            Thread.sleep(5);
        }
    }

    /**
     * As await, for screens whose repeating work (a minute loop) stays queued, which idle() would run
     * for ever: runs the main thread a tenth of a second at a time.
     */
    public static void awaitTicking(Condition condition) throws InterruptedException {
        for (long deadline = System.currentTimeMillis() + 10000; !condition.holds(); Thread.sleep(5)) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    public <T> List<T> events(Class<T> type) {
        List<T> matching = new ArrayList<>();
        for (Object event : events) {
            if (type.isInstance(event)) {
                matching.add(type.cast(event));
            }
        }
        return matching;
    }

    /** The result of the last response to a device call, or null when none came. */
    public ServiceActionResult result(CommunicateMode mode) {
        ServiceActionResult result = null;
        for (Intent response : responses) {
            if (response.getIntExtra(ButtonService.SERVICE_BLE_PHASE, -1) == mode.ordinal()) {
                result = ServiceActionResult.values()[response.getIntExtra(ButtonService.SERVICE_ACTION_RESULT, -1)];
            }
        }
        return result;
    }
}
