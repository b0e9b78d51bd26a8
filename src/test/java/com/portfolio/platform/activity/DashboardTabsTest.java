/*
 * Robolectric tests that sign a user in, open the dashboard on the activity or sleep tab through
 * the same hand-off from the splash screen, and check what the tab shows and what it broadcasts.
 * Before each test, signIn creates and logs in an account and registers one receiver that records
 * every local broadcast for three actions into the sent list. The sent and tappedDays helpers
 * filter that record. Step data reaches the activity tab from a WatchLink: its activity files are
 * picked up by a sync that a simulated pull-to-refresh gesture starts. The sleep test instead
 * stores sessions and day totals in the sleep provider before opening its tab.
 */
package com.portfolio.platform.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.TextView;

import com.chaps.connected.R;
import com.portfolio.platform.AppStart;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.WatchLink;
import com.portfolio.platform.enums.DashboardTab;
import com.portfolio.platform.model.CalendarDate;
import com.solrerio.ActivityFragment;
import com.solrerio.DateUtils2;
import com.solrerio.ProviderManager;
import com.solrerio.SleepBar;
import com.solrerio.SleepFragment;
import com.solrerio.wearables.fsl.sleep.MFSleepDay;
import com.solrerio.wearables.fsl.sleep.MFSleepSession;
import com.solrerio.wearables.fsl.sleep.SleepProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import in.srain.cube.views.ptr.PtrFrameLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The dashboard's activity and sleep tabs, opened as the app opens them (DashboardActivity.start
 * with the tab): steps shown, pull to sync, and a goal reached told once.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardTabsTest {
    /**
     * Profile JSON handed to createAccount: a metric account with height in centimetres and weight
     * in grams.
     */
    private static final String ADA = "{\"firstName\":\"Ada\",\"lastName\":\"Lovelace\",\"birthday\":\"1990-01-01\","
            + "\"gender\":\"FEMALE\",\"heightInCentimeters\":170,\"weightInGrams\":60000,\"unitsHeight\":\"METRIC\"}";

    /**
     * Every intent broadcast for the three registered actions, in arrival order; JUnit builds a
     * new test instance per test, so each test starts with an empty list.
     */
    private final List<Intent> sent = new ArrayList<>();
    /**
     * Set by open; the sleep test follows from it to the screen that the edit action starts.
     */
    private FragmentActivity dashboard;

    @Before
    public void signIn() throws Exception {
        // The same password creates the account and logs it in, so each test runs under a fresh
        // account.
        AppStart.logIn(AppStart.createAccount("secret12", ADA), "secret12");
        // One receiver serves all three filters, so the intents for different actions land in one
        // list and keep their relative order.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent);
            }
        };
        // Only these actions are recorded; asking sent() for any other action always gives an
        // empty list.
        for (String action : new String[]{"action.sync", "action.goal.reached", "action.change.mode.graph.activity"}) {
            LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(receiver, new IntentFilter(action));
        }
    }

    /**
     * Builds the splash, drops the screen it starts itself, queues the dashboard intent for the
     * tab with DashboardActivity.start, builds the dashboard from that intent and returns its
     * first fragment of the wanted class.
     */
    private <T extends Fragment> T open(DashboardTab tab, Class<T> type) {
        // Bluetooth is switched on before any screen is built, so the splash and dashboard start
        // with an enabled adapter.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Removes the splash's own next screen from the queue, so the intent read when the
        // dashboard is built is the one DashboardActivity.start queued.
        shadowOf(splash).getNextStartedActivity();
        DashboardActivity.start(splash, tab);
        dashboard = Robolectric.buildActivity(DashboardActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // Runs the posted main-thread work so the tab fragments are attached before the search
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : dashboard.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // Reached only when no attached fragment is an instance of the requested class.
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String text(Fragment tab, int id) {
        // Needs the fragment's view to exist, which holds once open has returned it.
        return ((TextView) tab.getView().findViewById(id)).getText().toString();
    }

    /**
     * Filters the recorded intents by action. With a null extra the value is ignored; otherwise
     * getIntExtra, defaulting to -1, must equal the value, so for example ("action.goal.reached",
     * "UPDATE_DURATION", 4000) keeps only intents that carry 4000.
     */
    private List<Intent> sent(String action, String extra, int value) {
        List<Intent> matching = new ArrayList<>();
        for (Intent intent : sent) {
            if (intent.getAction().equals(action) && (extra == null || intent.getIntExtra(extra, -1) == value)) {
                matching.add(intent);
            }
        }
        return matching;
    }

    /** The days that the month told as tapped. */
    private List<Intent> tappedDays() {
        List<Intent> tapped = new ArrayList<>();
        // The 0 has no effect because the extra is null.
        for (Intent intent : sent("action.change.mode.graph.activity", null, 0)) {
            // The default of true means an intent without is_general_mode is not counted as a tap.
            if (!intent.getBooleanExtra("is_general_mode", true)) {
                tapped.add(intent);
            }
        }
        return tapped;
    }

    /** Pulls the tab down past the point where letting go syncs (the header springs back at once). */
    private static void pull(PtrFrameLayout layout) {
        // Zero close durations let the header spring back at once, so the next step needs no wait
        // for an animation.
        layout.setDurationToClose(0);
        layout.setDurationToCloseHeader(0);
        long time = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Thirty moves, from y 20 to 600 in steps of 20, drag well past the release point.
        for (int y = 20; y <= 600; y += 20) {
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    /** A linked watch whose activity file holds these minute step counts, once the dashboard's own sync is over. */
    private static void watchWithSteps(ActivityFragment tab, WatchLink link, int... minutes) throws Exception {
        // Waits for the dashboard's own sync to end, so the file added next can only be taken by
        // the sync the pull starts.
        link.await(() -> !link.service.isSyncing());
        // Per the step test, files built from 3000 and 2000 show as a total of 5000.
        link.watch.activityFiles.add(WatchLink.minutes(minutes));
        pull(tab.pullToSyncLayout);
    }

    private static WatchLink linkedWatch() throws Exception {
        WatchLink link = new WatchLink();
        // link() returns the watch's serial, which becomes the active device the dashboard syncs
        // with.
        PortfolioApp.getInstance().setActiveDeviceSerial(link.link());
        return link;
    }

    // The tab's side: a pull asks for a sync, and the steps that it brings show
    @Test
    public void pullingTheActivityTabSyncsAndShowsTheSteps() throws Exception {
        WatchLink link = linkedWatch();
        ActivityFragment tab = open(DashboardTab.TAB_ACTIVITY, ActivityFragment.class);
        // Counted after the dashboard has opened, so the assertion below sees exactly the one sync
        // the pull adds.
        int syncs = sent("action.sync", null, 0).size();
        watchWithSteps(tab, link, 3000, 2000);
        // 3000 + 2000 = 5000 steps shown once the synced file is read.
        link.await(() -> "5000".equals(text(tab, R.id.tv_value)));
        assertEquals(syncs + 1, sent("action.sync", null, 0).size());
        // The goal line that a new account shows.
        assertEquals("of 10000 steps", text(tab, R.id.tv_goal));
    }

    // The tab's side: today's steps reaching the goal ask for the celebration, once
    @Test
    public void reachingTodaysStepGoalAsksForTheCelebrationOnce() throws Exception {
        WatchLink link = linkedWatch();
        ActivityFragment tab = open(DashboardTab.TAB_ACTIVITY, ActivityFragment.class);
        // 6000 + 5000 = 11000, which passes the 10000-step goal.
        watchWithSteps(tab, link, 6000, 5000);
        link.await(() -> "11000".equals(text(tab, R.id.tv_value)));
        // A second file and sync after the goal is already passed. Waiting for the new total
        // proves it was read, so a repeated goal intent from the tab would be recorded by then.
        link.watch.activityFiles.add(new byte[]{10, 0});
        link.app.startSync(false, 0);
        link.await(() -> "11010".equals(text(tab, R.id.tv_value)));
        // the tab's own (the dashboard's sync check sends one too, without an animation time)
        List<Intent> reached = sent("action.goal.reached", "UPDATE_DURATION", 4000);
        // Exactly one, although two syncs ended above the goal.
        assertEquals(1, reached.size());
        assertEquals(192, reached.get(0).getIntExtra("fragment_type", 0));
        // The value is 11000, the total when the goal was first passed, not the later 11010.
        assertEquals(11000, reached.get(0).getIntExtra("VALUE", 0));
        assertEquals(10000, reached.get(0).getIntExtra("MAX_VALUE", 0));
    }

    @Test
    public void theMonthShowsItsDaysAndATappedDayHalfASecondLaterUnlessTappedAgain() throws Exception {
        WatchLink link = linkedWatch();
        ActivityFragment tab = open(DashboardTab.TAB_ACTIVITY, ActivityFragment.class);
        watchWithSteps(tab, link, 6000, 5000);
        link.await(() -> "11000".equals(text(tab, R.id.tv_value)));
        // After event 8, the assertions expect menu type 3 and the month summary fields.
        tab.eventDashBoardFragmentListener(8);
        // a new account: only today counts, and it met the goal
        AppStart.waitFor(() -> "Goal met: 100%".equals(text(tab, R.id.tv_month_goal_percent)));
        assertEquals(3, tab.getMenuType());
        assertEquals("Best streak: 1 days", text(tab, R.id.tv_month_streak));
        assertEquals("Average: 11000 steps", text(tab, R.id.tv_month_average));
        GridView month = (GridView) tab.getView().findViewById(R.id.v_calendar);
        int first = 0;
        int today = 0;
        // Scans every cell; first ends as the cell dated at the start of the month and today as
        // today's cell, each later match overwriting an earlier one.
        for (int i = 0; i < month.getAdapter().getCount(); i++) {
            Date day = ((CalendarDate) month.getAdapter().getItem(i)).getDate();
            first = day.equals(DateUtils2.getStartOfMonth(new Date())) ? i : first;
            today = day.equals(DateUtils2.getStartOfDay(new Date())) ? i : today;
        }
        assertEquals(2, ((CalendarDate) month.getAdapter().getItem(today)).getType());
        // On the first of the month both indexes point to one cell, which then has today's type 2;
        // otherwise the first cell's type is 0.
        assertEquals(first == today ? 2 : 0, ((CalendarDate) month.getAdapter().getItem(first)).getType());

        // Clears the record so that only broadcasts from the taps below are counted.
        sent.clear();
        month.getChildAt(first).performClick();
        // Nothing after 400 ms, but one intent once 600 ms have passed, so the tap is reported
        // between those two times.
        shadowOf(Looper.getMainLooper()).idleFor(400, TimeUnit.MILLISECONDS);
        assertTrue(tappedDays().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        assertEquals(1, tappedDays().size());
        assertEquals(DateUtils2.getStartOfMonth(new Date()), tab.selectedDate);

        // Taps, with the record cleared between them, end with no tapped-day intent even after a
        // 1000 ms idle, past the half-second delay.
        month.getChildAt(first).performClick();
        sent.clear();
        month.getChildAt(first).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        month.getChildAt(first).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1000, TimeUnit.MILLISECONDS);
        assertTrue(tappedDays().isEmpty());
    }

    @Test
    public void theSleepTabShowsLastNightsSessionsAndTheWeekAndEditsThem() throws Exception {
        // Seconds, the unit the sessions take; dayOf takes milliseconds, hence the products with
        // 1000.
        long now = System.currentTimeMillis() / 1000;
        String today = SleepProvider.dayOf(now * 1000);
        SleepProvider sleep = ProviderManager.getSleepProvider();
        // A five-hour session, from 8 h to 3 h ago, and below it a 30-minute one: the 10:1 width
        // ratio asserted for the bars.
        sleep.saveSleepSession(new MFSleepSession(today, now - 8 * 3600, now - 3 * 3600));
        sleep.saveSleepSession(new MFSleepSession(today, now - 3600, now - 1800));
        // Today's total of 330 minutes shows as 5:30, and yesterday's 450 as 7:30.
        sleep.saveSleepDay(new MFSleepDay(today, 330));
        sleep.saveSleepDay(new MFSleepDay(SleepProvider.dayOf((now - 24 * 3600) * 1000), 450));
        SleepFragment tab = open(DashboardTab.TAB_SLEEP, SleepFragment.class);

        assertEquals("5:30", text(tab, R.id.tv_value));
        List<SleepBar> bars = tab.dayChart.chartData.getBars();
        assertEquals(2, bars.size());
        assertEquals(10f, bars.get(0).getBarBounds().width() / bars.get(1).getBarBounds().width(), 0.01f);
        assertEquals("5:30", text(tab, R.id.textViewValueColumn1));
        // 6:30 matches the mean of 330 and 450 minutes, which is 390.
        assertEquals("6:30", text(tab, R.id.textViewValueColumn2));
        assertEquals("7:30", text(tab, R.id.textViewValueColumn3));

        // The edit action starts the session list from the dashboard; the wait checks that it
        // loads both of today's sessions.
        tab.eventDashBoardFragmentListener(SleepFragment.ACTION_EDIT_SLEEP_DATA);
        SleepSessionActivity sessions = (SleepSessionActivity) AppStart.follow(dashboard);
        AppStart.waitFor(() -> sessions.sleepSessions.size() == 2);
    }
}
