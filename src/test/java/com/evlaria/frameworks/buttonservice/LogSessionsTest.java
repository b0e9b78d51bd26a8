/*
 * Tests that linking a watch leads to a session log sent to /logs and a setup-device-session
 * summary sent to the log service, both checked through LogApi's list of received entries. Each
 * test counts only entries after its own starting index, since the list keeps entries of earlier
 * tests. runUploadService finds the UploadLogServiceIntentService the app started and runs it
 * until it stops itself. nothingPinned checks that no FQLogServiceSetupDeviceSession object
 * remains in the pin DAO, where the second test finds the summary of a session that could not
 * reach the server.
 */
package com.evlaria.frameworks.buttonservice;

import android.content.Intent;

import com.portfolio.platform.WatchLink;
import com.portfolio.platform.service.UploadLogServiceIntentService;
import com.solrerio.AppComponent;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;
import server.LogApi;
import watch.WatchStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LogSessionsTest {
    /**
     * Counts entries for the path from index since to the end; since must not exceed the current
     * size, which holds because each test takes it from the list's size before its own work.
     */
    private static int received(String path, int since) {
        int count = 0;
        for (LogApi.Entry entry : LogApi.received().subList(since, LogApi.received().size())) {
            count += entry.path.equals(path) ? 1 : 0;
        }
        return count;
    }

    /** Runs the upload service that the app started for the session summary, until it stops. */
    private static void runUploadService(WatchLink link) throws InterruptedException {
        // Started services come off the queue in start order; any that are not the upload service
        // are skipped and dropped.
        Intent upload = shadowOf(link.app).getNextStartedService();
        while (!upload.getComponent().getClassName().equals(UploadLogServiceIntentService.class.getName())) {
            upload = shadowOf(link.app).getNextStartedService();
        }
        // The service is built with the intent the app used and given one start command; await()
        // then keeps idling the main thread until the service has stopped itself.
        final UploadLogServiceIntentService service = Robolectric.buildService(UploadLogServiceIntentService.class, upload).create().startCommand(0, 1).get();
        link.await(new WatchLink.Condition() {
            @Override
            public boolean holds() {
                return shadowOf(service).isStoppedBySelf();
            }
        });
    }

    private static boolean nothingPinned() {
        return AppComponent.getInstance().getPinObjectDao().findByClassName("FQLogServiceSetupDeviceSession").isEmpty();
    }

    @Test
    public void aSessionGoesToTheLogServerAndItsSummaryToTheLogService() throws Exception {
        final int since = LogApi.received().size();
        final WatchLink link = new WatchLink();
        link.link();
        runUploadService(link);
        // Both uploads can arrive after the service stops, so the test waits for exactly one of
        // each path and an empty pin table before reading the entries.
        link.await(new WatchLink.Condition() {
            @Override
            public boolean holds() {
                return received("/logs", since) == 1 && received("/log-service/setup-device-sessions", since) == 1 && nothingPinned();
            }
        });
        LogApi.Entry log = null;
        LogApi.Entry summary = null;
        // Each /logs entry becomes log and every other entry becomes summary; with exactly one of
        // each after since, both end non-null.
        for (LogApi.Entry entry : LogApi.received().subList(since, LogApi.received().size())) {
            log = entry.path.equals("/logs") ? entry : log;
            summary = entry.path.equals("/logs") ? summary : entry;
        }
        assertEquals(link.app.getPackageName(), log.accessKey);
        // The session name starts with the serial followed by _link_, and the log text holds a
        // step whose JSON name is activate.
        assertTrue(log.json.getString("session").startsWith(WatchStandIn.SERIAL + "_link_"));
        assertTrue(log.json.getString("log").contains("\"name\":\"activate\""));
        assertEquals(WatchStandIn.SERIAL, summary.json.getString("serial"));
        assertEquals(0, summary.json.getInt("result"));
    }

    @Test
    public void whatCouldNotReachTheServerGoesWithTheNextSession() throws Exception {
        final int since = LogApi.received().size();
        final WatchLink link = new WatchLink();
        // Binding port 0 picks a free loopback port, and closing the socket at once leaves an
        // address where connections are refused.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        // With the base URL on that closed port, neither upload of the first session reaches
        // LogApi, and its summary stays pinned.
        link.app.getSharedPreferences("settings", 0).edit().putString("api_base_url", "http://127.0.0.1:" + closed.getLocalPort()).commit();
        link.link();
        runUploadService(link);
        assertEquals(1, AppComponent.getInstance().getPinObjectDao().findByClassName("FQLogServiceSetupDeviceSession").size());

        // Restarting the server points the app back at it; the second session then sends its own
        // entries and the first one's, so each path is counted twice.
        ApiServer.start(link.app);
        link.link();
        runUploadService(link);
        link.await(new WatchLink.Condition() {
            @Override
            public boolean holds() {
                return received("/logs", since) == 2 && received("/log-service/setup-device-sessions", since) == 2 && nothingPinned();
            }
        });
    }
}
