/*
 * Drives the sleep-session screen and both sleep services end to end under Robolectric. Screens
 * are opened and followed through AppStart, and sessions are saved through the edit screen's time
 * pickers. Robolectric only records started services, so each save's upload is run here by hand.
 * Downloads go through the sleep-day service with a one-day range Bundle, and the result is read
 * back from the sleep provider to compare the server's sum with what was saved. The static
 * SleepApi.refuseDays flag makes the server fail sleep-day requests and is shared by every test in
 * the run.
 */
package com.portfolio.platform.activity;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TimePicker;

import com.chaps.connected.R;
import com.portfolio.platform.AppStart;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.service.UploadSleepDayIntentService;
import com.portfolio.platform.service.UploadSleepSessionIntentService;
import com.portfolio.platform.downloader.DownloadManager;
import com.solrerio.AppComponent;
import com.solrerio.ProviderManager;
import com.solrerio.wearables.fsl.sleep.MFSleepSession;
import com.solrerio.wearables.fsl.sleep.SleepProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.os.Bundle;

import java.util.concurrent.Callable;

import server.SleepApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The day's sleep sessions, added, edited and uploaded; the server's sleep days fetched, a failed range pinned and fetched later. */
@RunWith(RobolectricTestRunner.class)
public class SleepSessionActivityTest {
    /**
     * Creates an account and logs into it with the same password, so the screens and services
     * below run for a signed-in user.
     */
    private static void signIn() throws Exception {
        AppStart.logIn(AppStart.createAccount("secret12", "{\"firstName\":\"Ann\"}"), "secret12");
    }

    /** Runs the service of this class that the app started last, until it stops. */
    private static void runService(Class<? extends Service> serviceClass) throws Exception {
        PortfolioApp app = (PortfolioApp) RuntimeEnvironment.getApplication();
        Intent started = null;
        // Drains every service start recorded so far and keeps the last one for this class, so
        // older starts are dropped and a later call only sees newer ones.
        for (Intent next = shadowOf(app).getNextStartedService(); next != null; next = shadowOf(app).getNextStartedService()) {
            started = next.getComponent().getClassName().equals(serviceClass.getName()) ? next : started;
        }
        // The recorded intent is delivered by hand, with start flags 0 and start id 1.
        final Service service = Robolectric.buildService(serviceClass, started).create().startCommand(0, 1).get();
        // Returns once the service has stopped itself, which marks its work as done.
        AppStart.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(service).isStoppedBySelf();
            }
        });
    }

    /** Opens the sleep-session screen that the welcome screen started, once it lists this many sessions. */
    private static SleepSessionActivity open(Activity welcome, final int sessions) throws Exception {
        SleepSessionActivity.start(welcome);
        // AppStart.follow picks up the activity the welcome screen started, so start must come
        // first.
        final SleepSessionActivity shown = (SleepSessionActivity) AppStart.follow(welcome);
        AppStart.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list fills after the screen opens, so both the adapter and the activity's
                // own session list must reach the count before the screen is used.
                return shown.alarmList.getAdapter().getItemCount() == sessions && shown.sleepSessions.size() == sessions;
            }
        });
        return shown;
    }

    private static void save(Activity sleepScreen, int fromHour, int toHour) throws Exception {
        // The edit screen is the activity the sleep screen started last, so each call must follow
        // a click that opened one.
        Activity edit = AppStart.follow(sleepScreen);
        ((TimePicker) edit.findViewById(R.id.tp_sleep_start)).setHour(fromHour);
        ((TimePicker) edit.findViewById(R.id.tp_sleep_start)).setMinute(0);
        ((TimePicker) edit.findViewById(R.id.tp_sleep_end)).setHour(toHour);
        ((TimePicker) edit.findViewById(R.id.tp_sleep_end)).setMinute(0);
        edit.findViewById(R.id.btn_save).performClick();
        // Saving finishes the edit screen; the queued upload is then run so the server holds the
        // session before the next step.
        assertTrue(edit.isFinishing());
        runService(UploadSleepSessionIntentService.class);
    }

    @Test
    public void sessionsAreAddedEditedAndUploadedAndAddHidesAtThree() throws Exception {
        signIn();
        Activity welcome = AppStart.launch();
        SleepSessionActivity screen = open(welcome, 0);

        // The first session, 22:00 to 06:00, spans midnight and counts 8 hours.
        screen.findViewById(R.id.addSleep).performClick();
        save(screen, 22, 6);
        screen.findViewById(R.id.addSleep).performClick();
        save(screen, 13, 14);
        // Reopening waits until both sessions are listed; with two, the add button still shows.
        screen = open(welcome, 2);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.addSleep).getVisibility());

        RecyclerView list = screen.alarmList;
        // A RecyclerView makes view holders only when laid out, so it is measured and laid out
        // before position 1 is looked up.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // Position 1 holds the 13:00 to 14:00 session; the edit widens it to 15:00, which the
        // 11-hour total below confirms.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        save(screen, 13, 15);
        screen.findViewById(R.id.addSleep).performClick();
        save(screen, 16, 17);
        // With three sessions the add button is hidden.
        screen = open(welcome, 3);
        assertEquals(View.GONE, screen.findViewById(R.id.addSleep).getVisibility());
        // 8 h at night, 2 h after lunch, 1 h later on: the server sums what it was sent
        assertEquals(11 * 60, downloadedMinutes(welcome));
    }

    @Test
    public void aFailedSleepDayRangeIsPinnedAndFetchedLater() throws Exception {
        signIn();
        Activity welcome = AppStart.launch();
        long now = System.currentTimeMillis();
        // One session covering exactly the last hour, in seconds since the epoch: now / 1000 -
        // 3600 to now / 1000, giving the 60 minutes asserted later.
        ProviderManager.getSleepProvider().saveSleepSession(new MFSleepSession(SleepProvider.dayOf(now), now / 1000 - 3600, now / 1000));
        UploadSleepSessionIntentService.startUpload(welcome);
        runService(UploadSleepSessionIntentService.class);
        String today = SleepProvider.dayOf(System.currentTimeMillis());
        Bundle range = new Bundle();
        range.putString("startDate", today);
        range.putString("endDate", today);
        // The server now refuses sleep-day requests, so this download fails.
        SleepApi.refuseDays = true;
        UploadSleepDayIntentService.startDownload(welcome, range);
        runService(UploadSleepDayIntentService.class);
        // The failed range stores no sleep day and leaves one SleepDayMissing pin for a later
        // retry.
        assertNull(ProviderManager.getSleepProvider().getSleepDay(today));
        assertEquals(1, AppComponent.getInstance().getPinObjectDao().findByClassName("SleepDayMissing").size());

        // Set back because the flag is static; the retry and later tests must reach the server.
        SleepApi.refuseDays = false;
        // Fetches the pinned range; on success it stores the 60-minute day, removes the pin and
        // leaves no download running.
        UploadSleepDayIntentService.startMissingDownload(welcome);
        runService(UploadSleepDayIntentService.class);
        assertEquals(60, ProviderManager.getSleepProvider().getSleepDay(today).getSleepMinutes());
        assertTrue(AppComponent.getInstance().getPinObjectDao().findByClassName("SleepDayMissing").isEmpty());
        assertFalse(DownloadManager.getInstance().isDownloading());
    }

    /**
     * Downloads today's sleep day through a one-day range and returns the minutes the server
     * reported for it.
     */
    private static int downloadedMinutes(Activity welcome) throws Exception {
        String today = SleepProvider.dayOf(System.currentTimeMillis());
        Bundle range = new Bundle();
        range.putString("startDate", today);
        range.putString("endDate", today);
        UploadSleepDayIntentService.startDownload(welcome, range);
        runService(UploadSleepDayIntentService.class);
        return ProviderManager.getSleepProvider().getSleepDay(today).getSleepMinutes();
    }
}
