/*
 * Drives the dashboard under Robolectric for a user who is signed in with onboarding done, each
 * test launching it from the splash screen through launch(). The tests steer it through
 * WatchLink's watch, local broadcasts, the local time zone, stored sleep and step data, and
 * AppApi's static version fields. They then read the started intents, banners, tabs, drawer rows
 * and popup menus. Dashboards stay subscribed to broadcasts and the policy box until paused, so
 * every launched dashboard is recorded, and the @After method pauses them and resets the time zone
 * and AppApi's fields. Screens opened by earlier launches can still be queued, so several tests
 * drain or skip started intents before reading the one they check.
 */
package com.portfolio.platform.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chaps.connected.R;
import com.evlaria.frameworks.profile.MFProfile;

import com.evlaria.frameworks.buttonservice.enums.SyncState;
import com.evlaria.frameworks.buttonservice.model.Alarm;
import com.evlaria.frameworks.common.enums.Gesture;

import com.portfolio.platform.AppStart;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.WatchLink;
import com.portfolio.platform.data.PolicyAndTermsBox;
import com.portfolio.platform.activity.alarm.main.AlarmMainActivity;
import com.portfolio.platform.activity.countdown.CountDownActivity;
import com.portfolio.platform.activity.notifications.main.NotificationsMainActivity;
import com.portfolio.platform.activity.secondtimezone.SecondTimeZoneDashboardActivity;
import com.portfolio.platform.activity.secondtimezone.SecondTimeZoneOnboardingActivity;
import com.portfolio.platform.activity.secondtimezone.SecondTimezoneTest;
import com.portfolio.platform.activity.setting.SettingSupportDeviceFeaturesActivity;
import com.portfolio.platform.activity.link.LinkActivity;
import com.portfolio.platform.helper.FitnessHelper;
import com.portfolio.platform.activity.setting.profile.SettingProfileActivity;
import com.portfolio.platform.enums.DashboardTab;
import com.portfolio.platform.ui.linkslim.add.AddFavoriteSlimActivity;
import com.portfolio.platform.ui.linkslim.mapping.LinkMappingActivity;
import com.portfolio.platform.ui.linkslim.mapping.LinkMappingFragment;
import com.solrerio.wearables.fsl.fitness.SampleDay;
import com.solrerio.AppComponent;
import com.solrerio.AppPrefs;
import com.solrerio.DateUtils2;
import com.solrerio.DeviceSyncFailedEvent;
import com.solrerio.DeviceSyncSucceededEvent;
import com.solrerio.DeviceSyncingEvent;
import com.solrerio.ProviderManager;
import com.solrerio.wearables.fsl.sleep.MFSleepDay;
import com.solrerio.wearables.fsl.sleep.SleepProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppApi;
import watch.WatchStandIn;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard and, through its link tab, the buttons' pages, from the launcher of a signed-in user whose onboarding is done. */
@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {
    private static final String PROFILE = "{\"firstName\":\"Ann\",\"lastName\":\"Lee\",\"birthday\":\"1990-01-01\","
            + "\"unitsHeight\":\"METRIC\",\"heightInCentimeters\":170,\"weightInGrams\":60000}";
    /**
     * The zone in force when the test class is instantiated, put back after each test because
     * setLocalHour replaces the JVM-wide default.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private WatchLink link;
    private final List<DashboardActivity> dashboards = new ArrayList<>();

    @Before
    public void signIn() throws Exception {
        link = new WatchLink();
        AppStart.logIn(AppStart.createAccount("secret", PROFILE), "secret");
    }

    /** The dashboards stay registered for broadcasts until paused, across tests too. */
    @After
    public void pauseDashboardsAndRestoreZone() {
        for (DashboardActivity dashboard : dashboards) {
            dashboard.onPause();
        }
        TimeZone.setDefault(zone);
        // AppApi's version fields are static and several tests raise them, so they are set back
        // here before the next test runs.
        AppApi.latestAppVersion = "1.17.2";
        AppApi.privacyVersion = "1";
        AppApi.termsVersion = "1";
    }

    /** Makes this phone's local time the hour given (today's date may move with it). */
    private static void setLocalHour(int hour) {
        // Works from the whole hours of UTC since the epoch and picks an offset in -12..+11 that
        // turns that hour into the one asked. For example, asking for 8 at 20:00 UTC gives (8 - 20
        // + 36) % 24 - 12 = -12, and 20 - 12 = 8. The +36 keeps the dividend positive, since hour
        // - utcHour is never below -23.
        long now = System.currentTimeMillis();
        int utcHour = (int) (now / 3600000L % 24);
        int offset = ((hour - utcHour + 36) % 24) - 12;
        TimeZone.setDefault(new SimpleTimeZone(offset * 3600000, "local"));
    }

    /**
     * Builds the splash screen, follows the activity it started into a set-up DashboardActivity,
     * records it for pausing and waits until a tab has been chosen.
     */
    private DashboardActivity launch() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        final DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        dashboards.add(dashboard);
        AppStart.waitFor(() -> dashboard.currentTab != DashboardTab.TAB_UNKNOWN);
        return dashboard;
    }

    @Test
    public void opensOnSleepInTheMorningAfterAnHourOfSleepAndOnTheTabAsked() throws Exception {
        // At 8 local with 60 minutes of sleep stored for today, the dashboard opens on the sleep
        // tab, which is the second of four.
        setLocalHour(8);
        ProviderManager.getSleepProvider().saveSleepDay(new MFSleepDay(SleepProvider.dayOf(System.currentTimeMillis()), 60));
        DashboardActivity dashboard = launch();
        assertEquals(4, dashboard.tabLayout.getTabCount());
        assertEquals("Sleep", ((TextView) dashboard.tabLayout.getTabAt(1).getCustomView()).getText().toString());
        assertEquals(DashboardTab.TAB_SLEEP, dashboard.currentTab);
        assertEquals(dashboard.indexOfTab(DashboardTab.TAB_SLEEP), dashboard.viewPager.getCurrentItem());

        // Starting the dashboard again with a tab asks it to open on that tab; the new instance is
        // recorded so it is paused too.
        DashboardActivity.start(dashboard, DashboardTab.TAB_GOAL);
        DashboardActivity goal = (DashboardActivity) AppStart.follow(dashboard);
        dashboards.add(goal);
        assertEquals(DashboardTab.TAB_GOAL, goal.currentTab);
        assertEquals(goal.indexOfTab(DashboardTab.TAB_GOAL), goal.viewPager.getCurrentItem());
    }

    // Less than an hour of sleep, or later in the day, opens on activity
    @Test
    public void opensOnActivityAfterLessSleepOrInTheAfternoon() throws Exception {
        // At 11 with 59 minutes of sleep, or at 12 even with 600 minutes, the dashboard opens on
        // the activity tab.
        setLocalHour(11);
        ProviderManager.getSleepProvider().saveSleepDay(new MFSleepDay(SleepProvider.dayOf(System.currentTimeMillis()), 59));
        assertEquals(DashboardTab.TAB_ACTIVITY, launch().currentTab);
        setLocalHour(12);
        ProviderManager.getSleepProvider().saveSleepDay(new MFSleepDay(SleepProvider.dayOf(System.currentTimeMillis()), 600));
        assertEquals(DashboardTab.TAB_ACTIVITY, launch().currentTab);
    }

    @Test
    public void resumeWithALinkedWatchSyncsAndPullToSyncSyncsAgainButNotMidSync() throws Exception {
        link.link();
        link.watch.activityFiles.add(new byte[]{10, 0, 20, 0});
        PortfolioApp.getInstance().setActiveDeviceSerial(WatchStandIn.SERIAL);
        // Records every sync state broadcast on "action.sync.state", in order, so the first one
        // can be checked.
        final List<SyncState> states = new ArrayList<>();
        LocalBroadcastManager.getInstance(link.app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                states.add((SyncState) intent.getSerializableExtra("SYNC_STATUS"));
            }
        }, new IntentFilter("action.sync.state"));
        launch();
        // Resuming with a linked watch syncs at once, and the first state broadcast must be
        // SYNCING.
        AppStart.waitFor(() -> states.contains(SyncState.SYNCING_SUCCESS));
        assertEquals(SyncState.SYNCING, states.get(0));
        // Moving the main looper on five seconds must lead to a second successful sync.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        AppStart.waitFor(() -> link.events(DeviceSyncSucceededEvent.class).size() == 2);

        // A pull-to-sync broadcast makes a third sync.
        LocalBroadcastManager.getInstance(link.app).sendBroadcast(new Intent("action.sync"));
        AppStart.waitFor(() -> link.events(DeviceSyncSucceededEvent.class).size() == 3);

        // A syncing event at half progress marks a sync as running, so the pull-to-sync broadcast
        // right after must start nothing. Looper time, a short real sleep for work off the main
        // thread, then a final drain give any sync the chance to show before the count is checked.
        PortfolioApp.post(new DeviceSyncingEvent(WatchStandIn.SERIAL, 0.5f));
        LocalBroadcastManager.getInstance(link.app).sendBroadcast(new Intent("action.sync"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // The count of successful syncs stays at three, and no failure was reported either.
        assertEquals(3, link.events(DeviceSyncSucceededEvent.class).size());
        assertTrue(link.events(DeviceSyncFailedEvent.class).isEmpty());
    }

    @Test
    public void withNoActiveWatchTheBannerRetriesThenItsFixItOpensSyncSupport() throws Exception {
        // With no active watch the failed-sync banner shows "Retry" and hides again within four
        // seconds.
        final DashboardActivity dashboard = launch();
        AppStart.waitFor(() -> dashboard.rlSyncFailedBanner.getVisibility() == View.VISIBLE);
        assertEquals("Retry", dashboard.btFixIt.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.GONE, dashboard.rlSyncFailedBanner.getVisibility());

        // Retrying fails again, and this time the banner's button reads "Fix it" and opens the
        // sync-support error screen.
        dashboard.btFixIt.performClick();
        AppStart.waitFor(() -> dashboard.rlSyncFailedBanner.getVisibility() == View.VISIBLE);
        assertEquals("Fix it", dashboard.btFixIt.getText().toString());
        dashboard.btFixIt.performClick();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(ErrorOnboardingActivity.Error.ERROR_SYNC_SUPPORT, next.getSerializableExtra(ErrorOnboardingActivity.EXTRA_ERROR));
    }

    // Bluetooth off when the launcher opens the dashboard
    @Test
    public void bluetoothOffFromTheLauncherShowsItsError() throws Exception {
        // Bluetooth is turned off through the shadow adapter before launch, so the dashboard's
        // first started screen is the Bluetooth-closed error.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        DashboardActivity dashboard = launch();
        Intent error = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(ErrorOnboardingActivity.Error.ERROR_BLUETOOTH_CLOSED, error.getSerializableExtra(ErrorOnboardingActivity.EXTRA_ERROR));
    }

    /** Taps the drawer's entry at the position; returns the class name of the screen that it opens. */
    private static String tapEntry(DashboardActivity dashboard, int position) {
        // Builds the row for the position through the adapter with no view to reuse, and clicks
        // its item layout; null is returned when the tap started no activity.
        dashboard.navAdapter.getView(position, null, dashboard.navItemList).findViewById(R.id.rl_custom_list_item).performClick();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    // A Sam watch's drawer lists the countdown beside its alarms and time zones
    @Test
    public void theDrawerNamesTheUserAndEachEntryOpensItsScreen() throws Exception {
        link.link();
        PortfolioApp.getInstance().setActiveDeviceSerial(WatchStandIn.SERIAL);
        DashboardActivity dashboard = launch();
        dashboard.findViewById(R.id.bt_menu_toggle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dashboard.navigationBarShown);
        // The drawer shows the profile's first and last name and has an icon.
        assertEquals("Ann Lee", dashboard.tvUserName.getText().toString());
        assertNotNull(dashboard.imgIcon.getDrawable());
        // Empties the queue of activities that launch already started, so each tapEntry below
        // reads only its own tap's intent.
        while (shadowOf(dashboard).getNextStartedActivity() != null) {
            continue;
        }
        Class<?>[] screens = {SettingProfileActivity.class, MyDevicesActivity.class, NotificationOnboardingActivity.class,
                AlarmMainActivity.class, SecondTimeZoneOnboardingActivity.class, CountDownActivity.class, LinkActivity.class};
        // Seven entries in this order; a second tap on notifications and on time zones opens their
        // main screens instead of their onboarding.
        assertEquals(screens.length, dashboard.navAdapter.getCount());
        for (int i = 0; i < screens.length; i++) {
            assertEquals(screens[i].getName(), tapEntry(dashboard, i));
        }
        assertEquals(NotificationsMainActivity.class.getName(), tapEntry(dashboard, 2));
        assertEquals(SecondTimeZoneDashboardActivity.class.getName(), tapEntry(dashboard, 4));

        dashboard.findViewById(R.id.img_device_help).performClick();
        assertEquals(SettingSupportDeviceFeaturesActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());

        // once destroyed (by a rotation, say), the dashboard hears no more of the user's changes
        dashboard.onPause();
        dashboards.remove(dashboard);
        dashboard.onDestroy();
        MFProfile.getInstance().getCurrentUser().setFirstName("Bo");
        MFProfile.getInstance().saveCurrentUser();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ann Lee", dashboard.tvUserName.getText().toString());
    }

    /** Taps the right menu's button; returns the rows of the menu that pops up. */
    private ViewGroup openRightMenu(DashboardActivity dashboard) {
        dashboard.btnRightMenu.performClick();
        // The menu is the content of the latest popup window the shadow application knows of; its
        // direct children are the rows.
        return (ViewGroup) shadowOf(link.app).getLatestPopupWindow().getContentView();
    }

    /**
     * Reads the text of each row in order, assuming every child is a TextView.
     */
    private static List<String> titles(ViewGroup rows) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            titles.add(((TextView) rows.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    // The sleep tab's right menu leads to the night's sessions
    @Test
    public void theSleepTabsMenuEditsTheSleepData() throws Exception {
        DashboardActivity dashboard = launch();
        ((View) dashboard.tabLayout.getTabAt(dashboard.indexOfTab(DashboardTab.TAB_SLEEP)).getCustomView().getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(dashboard).getNextStartedActivity() != null) {
            continue;
        }
        ViewGroup rows = openRightMenu(dashboard);
        assertEquals(Arrays.asList("Jump to last night", "Edit sleep data", "Change sleep goal"), titles(rows));
        // The second row, "Edit sleep data", opens the sleep sessions screen.
        rows.getChildAt(1).performClick();
        assertEquals(SleepSessionActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    // The battery that the dashboard's sync reads
    @Test
    public void theRightMenuOfTodaysActivityGreysItsJumpAndOffersBatteryAndUpdate() throws Exception {
        // A newer app version on the server makes the update banner show, and a battery level of
        // 12 makes the battery container show, before the menu is opened.
        AppApi.latestAppVersion = "1.18.0";
        link.link();
        link.watch.batteryLevel = 12;
        PortfolioApp.getInstance().setActiveDeviceSerial(WatchStandIn.SERIAL);
        final DashboardActivity dashboard = launch();
        AppStart.waitFor(() -> dashboard.layoutBatteryContainer.getVisibility() == View.VISIBLE
                && dashboard.rlBannerUpdateApp.getVisibility() == View.VISIBLE);

        ViewGroup rows = openRightMenu(dashboard);
        assertEquals(Arrays.asList("Jump to today", "Change step goal", "Replace battery", "Leave feedback", "Update app"), titles(rows));
        // On today's activity the first row, "Jump to today", is drawn in opaque grey.
        assertEquals(0xFF999999, ((TextView) rows.getChildAt(0)).getCurrentTextColor());
        // Opening the menu hides the battery container, and tapping its first row shows it again.
        assertEquals(View.GONE, dashboard.layoutBatteryContainer.getVisibility());
        rows.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, dashboard.layoutBatteryContainer.getVisibility());
    }

    /**
     * Returns the class name of the screen that the dashboard opens once the app's answers come: the last one opened, as the
     * dashboards opened before it (still subscribed to the policy box) open theirs first.
     */
    private static String nextScreen(final DashboardActivity dashboard) throws Exception {
        // Waits for the first started intent, then drains the queue and keeps the last one. It
        // returns the class name and the "type" extra, or -9 when there is none.
        final Intent[] next = new Intent[1];
        AppStart.waitFor(() -> (next[0] = shadowOf(dashboard).getNextStartedActivity()) != null);
        for (Intent later; (later = shadowOf(dashboard).getNextStartedActivity()) != null; next[0] = later) {
            continue;
        }
        return next[0].getComponent().getClassName() + " " + next[0].getIntExtra("type", -9);
    }

    // Update app and what's new
    @Test
    public void anUpdateShowsUntilClosedAndWhatsNewShowsOnceAfterAnUpgrade() throws Exception {
        // The stored version is older than the one running and the server's is newer, so the
        // update banner shows and What's New opens without a type.
        AppApi.latestAppVersion = "1.18.0";
        AppPrefs.setLastAppVersionName(link.app, "1.16.0");
        final DashboardActivity dashboard = launch();
        assertEquals(WhatsNewActivity.class.getName() + " -9", nextScreen(dashboard));
        AppStart.waitFor(() -> dashboard.rlBannerUpdateApp.getVisibility() == View.VISIBLE);
        dashboard.llCloseBannerUpdateApp.performClick();
        assertEquals(View.GONE, dashboard.rlBannerUpdateApp.getVisibility());

        // Once the banner is closed it stays hidden on the next launch, and What's New is never
        // among the screens that launch opens.
        final DashboardActivity again = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, again.rlBannerUpdateApp.getVisibility());
        Intent next;
        while ((next = shadowOf(again).getNextStartedActivity()) != null) {
            assertFalse(WhatsNewActivity.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    // Rate us
    @Test
    public void rateUsShowsAfterThreeGoodSyncs() throws Exception {
        link.link();
        PortfolioApp.getInstance().setActiveDeviceSerial(WatchStandIn.SERIAL);
        // The app's install time is set three days back: 3 * 24 * 3600 * 1000L = 259,200,000 ms,
        // long arithmetic because of the final L. The rate-us banner then stays hidden after two
        // good syncs and shows after the third.
        shadowOf(link.app.getPackageManager()).getInternalMutablePackageInfo(link.app.getPackageName()).firstInstallTime
                = System.currentTimeMillis() - 3 * 24 * 3600 * 1000L;
        final DashboardActivity dashboard = launch();
        AppStart.waitFor(() -> link.events(DeviceSyncSucceededEvent.class).size() == 1);
        LocalBroadcastManager.getInstance(link.app).sendBroadcast(new Intent("action.sync"));
        AppStart.waitFor(() -> link.events(DeviceSyncSucceededEvent.class).size() == 2);
        assertEquals(View.GONE, dashboard.rlBannerRateUs.getVisibility());
        LocalBroadcastManager.getInstance(link.app).sendBroadcast(new Intent("action.sync"));
        AppStart.waitFor(() -> link.events(DeviceSyncSucceededEvent.class).size() == 3);
        assertEquals(View.VISIBLE, dashboard.rlBannerRateUs.getVisibility());
    }

    // A newer privacy policy (0), terms of service (1) or both (2) on the server
    @Test
    public void aNewerPolicyOrTermsOpensTheNewPolicyScreenOfItsType() throws Exception {
        // The first launch stores the server's versions in the "policy_and_terms" preferences; the
        // wait ensures that happens before any version is raised.
        launch();
        // the first versions that the server gives count as accepted
        AppStart.waitFor(() -> link.app.getSharedPreferences("policy_and_terms", 0).contains("privacy"));
        // Raising only privacy opens the new-policy screen with type 0; after accepting, raising
        // only terms gives type 1, and raising both gives type 2.
        AppApi.privacyVersion = "2";
        assertEquals(NewPolicyActivity.class.getName() + " 0", nextScreen(launch()));
        PolicyAndTermsBox.getInstance().accept();
        AppApi.termsVersion = "2";
        assertEquals(NewPolicyActivity.class.getName() + " 1", nextScreen(launch()));
        PolicyAndTermsBox.getInstance().accept();
        AppApi.privacyVersion = "3";
        AppApi.termsVersion = "3";
        assertEquals(NewPolicyActivity.class.getName() + " 2", nextScreen(launch()));
    }

    /** A tab's "action.goal.reached" for today's steps; returns whether the dashboard started celebrating. */
    private static boolean reachGoal(DashboardActivity dashboard) {
        // Broadcasts a goal reached for today with 12000 steps against 10000, then drains the main
        // looper so the dashboard has handled it before the flag is read.
        LocalBroadcastManager.getInstance(dashboard).sendBroadcast(new Intent("action.goal.reached")
                .putExtra("date", DateUtils2.toDateKey(new java.util.Date())).putExtra("fragment_type", 192)
                .putExtra("VALUE", 12000).putExtra("MAX_VALUE", 10000));
        shadowOf(Looper.getMainLooper()).idle();
        return !dashboard.activityFragment.celebrating;
    }

    /** Draws the screen as time goes on, which runs its view animations. */
    private static void play(Activity activity, long millis) {
        // Draws the whole window into an offscreen bitmap every 50 ms of looper time, so 8000 ms
        // gives 160 frames.
        View screen = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (long played = 0; played < millis; played += 50) {
            screen.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    // Once a day, then the 3-day streak
    @Test
    public void reachingTheStepGoalCelebratesOnceADay() throws Exception {
        // Afternoon local time, with 12000 of 10000 steps saved for today and the two days before
        // it, so the goal is met three days in a row.
        setLocalHour(14);
        for (int day = 0; day < 3; day++) {
            FitnessHelper.getInstance().saveSampleDay(new SampleDay(new java.util.Date(System.currentTimeMillis() - day * 86400000L), 12000, 10000, 1));
        }
        DashboardActivity dashboard = launch();
        assertTrue(reachGoal(dashboard));
        // After the celebration plays, the started intents are skipped until the week streak
        // screen, which must get streak type 1.
        play(dashboard, 8000);
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        while (next != null && !WeekStreakActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(dashboard).getNextStartedActivity();
        }
        assertEquals(1, next.getIntExtra(BaseWeekStreakActivity.EXTRA_STREAK_TYPE, -1));
        // The count shows with a thousands separator, the goal-reached container is hidden once
        // played, and a second goal broadcast the same day must not celebrate again.
        assertEquals("12,000", dashboard.tvActivityCounts.getText().toString());
        assertEquals("Goal reached!", dashboard.tvGoalReachedTitle.getText().toString());
        assertEquals(View.GONE, dashboard.rlGoalReachedContainer.getVisibility());
        assertTrue(dashboard.activityFragment.celebrating);
        assertFalse(reachGoal(dashboard));
    }

    // The link tab's buttons open their pages, where a feature already on a button opens its screen, as a long press
    // on a feature does; the tab saves the set as a favourite
    @Test
    public void theLinkTabsButtonOpensItsPageAndItsFavouriteSaveOpensItsScreen() throws Exception {
        // The watch is linked with a default set mapping a feature to each of two button gestures;
        // a saved time zone and an alarm give those features data.
        link.linkWithDefaultSet(WatchLink.mapping(2004, Gesture.SAM_BT1_PRESSED), WatchLink.mapping(2005, Gesture.SAM_BT2_PRESSED));
        SecondTimezoneTest.save("Tokyo", "Asia/Tokyo", true);
        AppComponent.getInstance().getAlarmStore().saveAlarm(new Alarm(7, 30, true));
        DashboardActivity dashboard = launch();
        AppStart.tapTab(dashboard, DashboardTab.TAB_CUSTOM_LINK);
        // The link tab's button views are tagged with their gesture; the top button shows "Second
        // time zone".
        TextView top = dashboard.customLinkFragment.getView().findViewWithTag(Gesture.SAM_BT1_PRESSED);
        assertEquals("Second time zone", top.getText().toString());
        top.performClick();
        LinkMappingActivity page = (LinkMappingActivity) AppStart.follow(dashboard);
        // Lets the watch link finish its pending work before the button page's rows are read.
        link.idle();
        LinkMappingFragment buttonPage = (LinkMappingFragment) page.getSupportFragmentManager().findFragmentById(R.id.content);
        // The row of the feature already on this button opens the time zone screen for that
        // button's gesture.
        buttonPage.rows.findViewWithTag("SECOND_TIMEZONE").performClick();
        Intent timezones = shadowOf(page).getNextStartedActivity();
        assertEquals(SecondTimeZoneDashboardActivity.class.getName(), timezones.getComponent().getClassName());
        assertEquals(Gesture.SAM_BT1_PRESSED.getValue(), timezones.getIntExtra("key_gesture", -1));
        // Tapping the alarm row opens the alarm screen with the watch's serial, and a long press
        // on it opens that screen too.
        buttonPage.rows.findViewWithTag("ALARM").performClick();
        Intent alarms = shadowOf(page).getNextStartedActivity();
        assertEquals(AlarmMainActivity.class.getName(), alarms.getComponent().getClassName());
        assertEquals(WatchStandIn.SERIAL, alarms.getStringExtra("EXTRA_DEVICE_ID"));
        buttonPage.rows.findViewWithTag("ALARM").performLongClick();
        assertEquals(AlarmMainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // Saving from the link tab opens the add-favourite screen.
        dashboard.findViewById(R.id.bt_save_favorite).performClick();
        assertEquals(AddFavoriteSlimActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }
}
