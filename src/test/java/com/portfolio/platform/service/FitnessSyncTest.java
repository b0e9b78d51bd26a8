/*
 * Robolectric tests of the fitness sync path. A simulated watch from WatchLink hands minute files
 * to the app's sync, FitnessHelper keeps the per-day steps, and a local broadcast reports the
 * day's total. Other tests drive app start, upload and download against in-process server fakes
 * (ActivityApi, GoalApi, SleepApi), whose static maps hold what the server received, keyed by the
 * user's access token. Background work finishes off the test thread, so each test calls idle,
 * await or a polling loop before it asserts.
 */
package com.portfolio.platform.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.portfolio.platform.WatchLink;
import com.portfolio.platform.enums.LastUpdatedType;
import com.portfolio.platform.helper.FitnessHelper;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Service;
import android.os.Bundle;

import com.evlaria.frameworks.profile.MFProfile;
import com.portfolio.platform.AppStart;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.DashboardActivity;
import com.portfolio.platform.activity.SplashScreenActivity;
import com.portfolio.platform.downloader.DownloadManager;
import com.solrerio.AppComponent;
import com.solrerio.ProviderManager;
import com.solrerio.wearables.fsl.fitness.SampleDay;
import com.solrerio.wearables.fsl.goaltracking.Frequency;
import com.solrerio.wearables.fsl.goaltracking.GoalStatus;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;
import com.solrerio.wearables.fsl.goaltracking.PeriodType;
import com.solrerio.wearables.fsl.sleep.MFSleepSession;
import com.solrerio.wearables.fsl.sleep.SleepProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static com.portfolio.platform.WatchLink.minutes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import server.ActivityApi;
import server.GoalApi;
import server.SleepApi;

/** The steps store: a sync keeps the day's steps and tells the dashboard; activity days to and from the server. */
@RunWith(RobolectricTestRunner.class)
public class FitnessSyncTest {
    @Test
    public void aSyncKeepsTheDaysStepsAndTellsTheDashboard() throws Exception {
        WatchLink link = new WatchLink();
        link.link();
        // Collects the step totals in broadcast order. It is final so the anonymous receiver can
        // capture it.
        final List<Double> told = new ArrayList<>();
        LocalBroadcastManager.getInstance(link.app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A value of -1 would mean the broadcast arrived without a steps extra.
                told.add(intent.getDoubleExtra("steps", -1));
            }
        }, new IntentFilter("action.upload.synced.sampeRaw.finished"));
        // One file with two minute records, so the first sync reports 4000 + 3000 = 7000.
        link.watch.activityFiles.add(minutes(4000, 3000));
        link.app.startSync(false, 0);
        link.idle();
        // The second sync adds 3500, and the day total becomes 7000 + 3500 = 10500.
        link.watch.activityFiles.add(minutes(3500));
        link.app.startSync(false, 0);
        link.idle();

        assertEquals(10500, FitnessHelper.getInstance().getStepsForDate(new Date(), true), 0);
        assertEquals(7000, told.get(0), 0);
        // The second broadcast carries the running day total, not the 3500 added by that sync.
        assertEquals(10500, told.get(1), 0);
        assertTrue(FitnessHelper.getInstance().hasPendingUpdate(LastUpdatedType.ACTIVITY_MONTH));
    }

    /** Runs the sleep services that the app started, in the order it started them. */
    private static void runStartedServices(PortfolioApp app) throws Exception {
        // getNextStartedService removes each intent it returns, so the loop drains the queue and
        // ends on null.
        for (Intent next = shadowOf(app).getNextStartedService(); next != null; next = shadowOf(app).getNextStartedService()) {
            String name = next.getComponent().getClassName();
            // Intents for any other started service are discarded without being run.
            if (name.equals(UploadSleepSessionIntentService.class.getName()) || name.equals(UploadSleepDayIntentService.class.getName())) {
                // Creates the service with the original intent, then delivers one start command
                // with flags 0 and start id 1.
                Service service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), next).create().startCommand(0, 1).get();
                // Waiting for stopSelf lets each service finish before the next one runs, which
                // keeps the start order.
                AppStart.waitFor(() -> shadowOf(service).isStoppedBySelf());
            }
        }
    }

    // The dashboard's resume back from background (here a cold start)
    @Test
    public void backFromBackgroundActivitySleepGoalsAndDevicesGoToAndFromTheServer() throws Exception {
        WatchLink link = new WatchLink();
        link.signIn();
        link.link();
        link.watch.activityFiles.add(minutes(6000));
        link.app.startSync(false, 0);
        link.idle();
        long now = System.currentTimeMillis();
        String today = SleepProvider.dayOf(now);
        String yesterday = SleepProvider.dayOf(now - 24 * 3600 * 1000L);
        // The session runs from an hour before now to now, in seconds, which gives the 60 sleep
        // minutes checked below.
        ProviderManager.getSleepProvider().saveSleepSession(new MFSleepSession(today, now / 1000 - 3600, now / 1000));
        AppComponent.getInstance().getGoalTrackingProvider().saveGoalTracking(new GoalTracking("Water", Frequency.DAILY, 8, PeriodType.DAY, 1, GoalStatus.ACTIVE));
        // This day exists only on the server, so the later checks show that it was downloaded into
        // the local store.
        assertEquals(200, AppStart.call("POST", "/v1/activity-days", "{\"days\":[{\"date\":\"" + yesterday + "\",\"steps\":12000,\"stepGoal\":8000}]}")
                .getResponseCode());
        // This device also exists only on the server, so the app has to fetch it.
        assertEquals(200, AppStart.call("POST", "/v1/devices", "{\"deviceId\":\"W0SECOND\"}").getResponseCode());

        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Building the dashboard from the intent the splash screen started reproduces the launch
        // flow.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        runStartedServices(link.app);
        // The device download finishes asynchronously, so the test waits for the device to appear.
        link.await(() -> AppComponent.getInstance().getDeviceRepository().getDeviceBySerial("W0SECOND") != null);

        String token = MFProfile.getInstance().getCurrentUser().getAccessToken();
        // Today's 6000 synced steps have reached the server.
        assertEquals(6000, ActivityApi.days.get(token).get(today).getDouble("steps"), 0);
        assertEquals(12000, FitnessHelper.getInstance().getStepsForDate(new Date(now - 24 * 3600 * 1000L), true), 0);
        assertEquals(8000, FitnessHelper.getInstance().getStepGoal(new Date(now - 24 * 3600 * 1000L)));
        assertEquals(60, ProviderManager.getSleepProvider().getSleepDay(today).getSleepMinutes());
        assertEquals(1, GoalApi.goals.get(token).size());
        // After the upload, no goal is still marked as changed.
        assertTrue(AppComponent.getInstance().getGoalTrackingProvider().getChangedGoalTrackings().isEmpty());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) link.app.getSystemService(Context.ALARM_SERVICE));
        // The next scheduled alarm targets BackendFitnessService, so another backend sync is due
        // later.
        assertEquals(BackendFitnessService.class.getName(), shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
        dashboard.onPause();
    }

    // A sleep-day download asked while one runs is dropped
    @Test
    public void aSleepDayDownloadAskedMidDownloadIsDropped() throws Exception {
        WatchLink link = new WatchLink();
        link.signIn();
        final Bundle range = new Bundle();
        range.putString("startDate", SleepProvider.dayOf(System.currentTimeMillis()));
        range.putString("endDate", range.getString("startDate"));
        // Services started during sign-in are drained first, so the null check at the end sees
        // only what the second request starts.
        while (shadowOf(link.app).getNextStartedService() != null) {
            link.idle();
        }
        // The download runs on its own thread because it blocks until the server fake answers.
        Thread running = new Thread(() -> DownloadManager.getInstance().download(range));
        // the server answers the running download once this lock is let go
        synchronized (SleepApi.class) {
            running.start();
            // While this thread holds the SleepApi lock, the running download cannot finish, so
            // the second request arrives while it is still in progress.
            link.await(() -> DownloadManager.getInstance().isDownloading());
            UploadSleepDayIntentService.startDownload(link.app, range);
        }
        // Leaving the synchronized block lets the first download complete.
        running.join();
        // No started service means the second request was dropped.
        assertNull(shadowOf(link.app).getNextStartedService());
    }

    @Test
    public void aDayThatChangedWhileItsUploadWasOnTheWayIsSentAgain() throws Exception {
        WatchLink link = new WatchLink();
        link.signIn();
        String token = MFProfile.getInstance().getCurrentUser().getAccessToken();
        String today = SleepProvider.dayOf(System.currentTimeMillis());
        // The day starts with 3000 steps against a goal of 10000.
        FitnessHelper.getInstance().saveSampleDay(new SampleDay(new Date(), 3000, 10000, 1));
        BackendFitnessService.uploadAll(link.app);
        // Polls every 5 ms for up to 10 s until the first upload has reached the server, and fails
        // if the time runs out.
        for (long end = System.currentTimeMillis() + 10000; !ActivityApi.days.containsKey(token) || ActivityApi.days.get(token).isEmpty(); Thread.sleep(5)) {
            assertTrue(System.currentTimeMillis() < end);
        }
        // The day changes after its first upload has already been sent.
        FitnessHelper.getInstance().saveSampleDay(new SampleDay(new Date(), 5000, 10000, 1));
        link.idle();
        BackendFitnessService.uploadAll(link.app);
        // Waits until the server holds 5000 steps, which shows that the changed day was sent
        // again.
        link.await(() -> ActivityApi.days.get(token).get(today).optDouble("steps") == 5000);
    }

    // The streak: each of the last days, today included, meets the goal that it had
    @Test
    public void aStreakCountsEachDayAgainstItsOwnGoal() throws Exception {
        long day = 24 * 3600 * 1000L;
        long now = System.currentTimeMillis();
        // Today 10000 of 10000, yesterday 6000 of 5000, two days ago 12000 of 12000: each day
        // meets its own goal, so the three-day streak holds.
        FitnessHelper.getInstance().saveSampleDay(new SampleDay(new Date(now), 10000, 10000, 0));
        FitnessHelper.getInstance().saveSampleDay(new SampleDay(new Date(now - day), 6000, 5000, 0));
        FitnessHelper.getInstance().saveSampleDay(new SampleDay(new Date(now - 2 * day), 12000, 12000, 0));
        assertTrue(FitnessHelper.getInstance().isWeekStreak(FitnessHelper.WeekStreakType.TYPE_3_DAYS_IN_ROW));
        // The seven-day streak fails because only three days are stored.
        assertFalse(FitnessHelper.getInstance().isWeekStreak(FitnessHelper.WeekStreakType.TYPE_7_DAYS_IN_ROW));

        // Saving yesterday again with a goal of 8000 replaces the stored day, and 6000 < 8000
        // breaks the streak.
        FitnessHelper.getInstance().saveSampleDay(new SampleDay(new Date(now - day), 6000, 8000, 0));
        assertFalse(FitnessHelper.getInstance().isWeekStreak(FitnessHelper.WeekStreakType.TYPE_3_DAYS_IN_ROW));
    }
}
