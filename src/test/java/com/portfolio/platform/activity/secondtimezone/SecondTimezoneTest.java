/*
 * Tests the second time zone feature: onboarding, the city list, the saved-zone dashboard, and
 * sending the active zone's offset or a button mapping to a linked watch. Screens are opened
 * through open, which records each controller in the shared static list. closeScreens runs after
 * every test, hides loading dialogs and destroys those screens. Zones are added directly through
 * the app's DAO with save, and offsets are compared in minutes on the watch and in milliseconds in
 * storage. Watch failures are simulated by turning Bluetooth off or taking the watch out of range,
 * and must start ErrorOnboardingActivity.
 */
package com.portfolio.platform.activity.secondtimezone;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chaps.connected.R;
import com.evlaria.frameworks.common.enums.Gesture;
import com.portfolio.platform.AppStart;
import com.portfolio.platform.WatchLink;
import com.portfolio.platform.activity.DashboardActivity;
import com.portfolio.platform.activity.SplashScreenActivity;
import com.portfolio.platform.activity.ErrorOnboardingActivity;
import com.portfolio.platform.model.SecondTimezone;
import com.portfolio.platform.activity.assign.AssignFeatureToWatchActivity;
import com.solrerio.AppComponent;
import com.solrerio.AppPrefs;
import com.solrerio.BaseActivity;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import static com.portfolio.platform.WatchLink.awaitTicking;
import static com.portfolio.platform.WatchLink.mapping;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The second time zone: onboarding, the city list, the saved zones and the watch that shows one.
 */
@RunWith(RobolectricTestRunner.class)
public class SecondTimezoneTest {
    /**
     * Static, so the static open helper can add to it. It is emptied after every test so screens
     * never carry over.
     */
    private static final List<ActivityController<? extends BaseActivity>> opened = new ArrayList<>();

    /** Starts the screen (the intent may be null) and keeps it, to be closed after the test. */
    static <T extends BaseActivity> T open(Class<T> screen, Intent intent) {
        // setup() runs the usual lifecycle up to resumed. A null intent gives the screen its
        // default start.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Closes the screens, their loading dialogs and minute loops, which would outlive the test. */
    @After
    public void closeScreens() {
        for (ActivityController<? extends BaseActivity> controller : opened) {
            // The progress dialog is hidden before the lifecycle ends, so no dialog is left
            // attached to a destroyed screen.
            controller.get().hideProgressDialog();
            controller.pause().stop().destroy();
        }
        opened.clear();
    }

    @Test
    public void theScreenOpensTheOnboardingTheFirstTimeOnly() throws Exception {
        linkedWatch();
        Activity dashboard = open(SecondTimeZoneDashboardActivity.class, null);
        Intent onboarding = shadowOf(dashboard).getNextStartedActivity();
        // On the first opening, the dashboard starts onboarding. The same intent is reused below
        // to open onboarding three times, once for each way out.
        assertStarted(SecondTimeZoneOnboardingActivity.class, onboarding);

        Activity intro = open(SecondTimeZoneOnboardingActivity.class, onboarding);
        intro.findViewById(R.id.bt_set_start_second_time_zone).performClick();
        Intent add = shadowOf(intro).getNextStartedActivity();
        assertStarted(SecondTimeZoneAddActivity.class, add);
        assertTrue(add.getBooleanExtra("IS_START_FROM_ONBOARDING", false));
        assertTrue(intro.isFinishing());

        intro = open(SecondTimeZoneOnboardingActivity.class, onboarding);
        intro.findViewById(R.id.tv_skip).performClick();
        assertStarted(SecondTimeZoneDashboardActivity.class, shadowOf(intro).getNextStartedActivity());

        intro = open(SecondTimeZoneOnboardingActivity.class, onboarding);
        intro.findViewById(R.id.ib_close).performClick();
        assertTrue(intro.isFinishing());
        assertNull(shadowOf(intro).getNextStartedActivity());

        // After the openings above, a fresh dashboard starts nothing, so onboarding is only shown
        // once.
        dashboard = open(SecondTimeZoneDashboardActivity.class, null);
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }

    @Test
    public void theCityListIsSortedAndFilteredAsTheUserTypes() throws Exception {
        linkedWatch();
        final SecondTimeZoneAddActivity add = open(SecondTimeZoneAddActivity.class, null);
        // Waits until the full city list has loaded; it is known to hold more than 400 entries.
        awaitTicking(() -> add.adapter.getItemCount() > 400);
        List<SecondTimezone> cities = add.adapter.getItems();
        // Each pair of neighbours must be in String.compareTo order of city name, which also makes
        // the whole list sorted.
        for (int i = 1; i < cities.size(); i++) {
            assertTrue(cities.get(i - 1).getTimezoneCityName().compareTo(cities.get(i).getTimezoneCityName()) <= 0);
        }
        EditText field = (EditText) add.findViewById(R.id.et_city_name);
        View clear = add.findViewById(R.id.ib_clear);
        // Spaces around the text still match exactly one city, so the filter ignores them.
        field.setText(" Paris ");
        assertEquals(1, add.adapter.getItemCount());
        assertEquals("Europe/Paris", add.adapter.getItems().get(0).getTimezoneId());
        // Deleting characters 5 to 7 of " Paris " leaves " Pari". The field is not empty, so the
        // clear button stays visible.
        field.getText().delete(5, 7);
        assertEquals(View.VISIBLE, clear.getVisibility());
        field.setText("Atlantis");
        assertEquals(0, add.adapter.getItemCount());
        clear.performClick();
        assertEquals("", field.getText().toString());
        assertEquals(View.INVISIBLE, clear.getVisibility());
        add.findViewById(R.id.tv_cancel).performClick();
        assertTrue(add.isFinishing());
    }

    @Test
    public void aTappedCityBecomesTheActiveZoneOnTheWatchUnlessBluetoothIsOff() throws Exception {
        WatchLink link = linkedWatch();
        SecondTimeZoneAddActivity add = pick(link, "Tokyo", false);
        // The watch gets the offset in minutes: the zone's current offset in milliseconds divided
        // by 60,000. For Tokyo that is 32,400,000 / 60,000 = 540.
        int minutes = TimeZone.getTimeZone("Asia/Tokyo").getOffset(System.currentTimeMillis()) / 60000;
        awaitTicking(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertEquals(minutes, link.watch.timezoneOffset);
        SecondTimezone active = AppComponent.getInstance().getSecondTimezoneDao().getActiveSecondTimezone();
        assertEquals("Asia/Tokyo", active.getTimezoneId());
        assertEquals(minutes * 60000, active.getTimezoneOffset());

        // Picked from onboarding, the city screen also opens the dashboard after it finishes.
        add = pick(link, "Paris", true);
        awaitTicking(add::isFinishing);
        assertStarted(SecondTimeZoneDashboardActivity.class, shadowOf(add).getNextStartedActivity());

        // With Bluetooth off, Lima is refused. Paris stays active and only the two earlier picks,
        // Tokyo and Paris, are stored.
        BluetoothAdapter.getDefaultAdapter().disable();
        add = pick(link, "Lima", false);
        assertError(shadowOf(add).getNextStartedActivity(), ErrorOnboardingActivity.Error.ERROR_BLUETOOTH_CLOSED);
        assertEquals("Europe/Paris", AppComponent.getInstance().getSecondTimezoneDao().getActiveSecondTimezone().getTimezoneId());
        assertEquals(2, AppComponent.getInstance().getSecondTimezoneDao().getAllSecondTimezones().size());
    }

    @Test
    public void theDashboardListsTheActiveZoneFirstThenByOffset() throws Exception {
        linkedWatch();
        SecondTimeZoneDashboardActivity dashboard = open(SecondTimeZoneDashboardActivity.class, null);
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.ll_no_second_time_zone_added).getVisibility());
        dashboard.findViewById(R.id.tv_add).performClick();
        assertStarted(SecondTimeZoneAddActivity.class, shadowOf(dashboard).getNextStartedActivity());

        // Stored out of order on purpose. Paris is active and comes first; Lima (UTC−5) then comes
        // before Tokyo (UTC+9) by offset.
        save("Lima", "America/Lima", false);
        save("Tokyo", "Asia/Tokyo", false);
        save("Paris", "Europe/Paris", true);
        final SecondTimeZoneDashboardActivity shown = open(SecondTimeZoneDashboardActivity.class, null);
        awaitTicking(() -> shown.adapter.getItemCount() == 3);
        assertEquals(View.GONE, shown.findViewById(R.id.ll_no_second_time_zone_added).getVisibility());
        assertEquals(Arrays.asList("Paris", "Lima", "Tokyo"), Arrays.asList(city(shown, 0), city(shown, 1), city(shown, 2)));
        TextView time = (TextView) row(shown, 2).findViewById(R.id.tv_current_time);
        // Each row shows the current time in its own zone as HH:mm. Row 2 is Tokyo.
        assertEquals(android.text.format.DateFormat.format("HH:mm", java.util.Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"))).toString(), time.getText().toString());
    }

    @Test
    public void activatingSendsTheZoneToTheWatchAndDeleteRemovesOne() throws Exception {
        WatchLink link = linkedWatch();
        AppPrefs.setTimezoneOnboardingShown(link.app, true);
        save("Paris", "Europe/Paris", true);
        save("Tokyo", "Asia/Tokyo", false);
        final SecondTimeZoneDashboardActivity dashboard = open(SecondTimeZoneDashboardActivity.class, null);
        awaitTicking(() -> dashboard.adapter.getItemCount() == 2);
        row(dashboard, 1).findViewById(R.id.iv_radio_outside).performClick();
        // After the radio tap, the watch must have Tokyo's offset and Tokyo must have moved to the
        // top row.
        awaitTicking(() -> link.watch.timezoneOffset == minutes("Asia/Tokyo") && "Tokyo".equals(city(dashboard, 0)));
        assertEquals("Asia/Tokyo", AppComponent.getInstance().getSecondTimezoneDao().getActiveSecondTimezone().getTimezoneId());

        // Row 1 is now Paris, which is no longer active. Deleting it leaves one stored zone.
        row(dashboard, 1).findViewById(R.id.ib_delete).performClick();
        awaitTicking(() -> dashboard.adapter.getItemCount() == 1);
        assertEquals(1, AppComponent.getInstance().getSecondTimezoneDao().getAllSecondTimezones().size());

        link.watch.inRange = false;
        // Out of range, deleting the active Tokyo row fails with a mapping error, and Tokyo stays
        // active.
        row(dashboard, 0).findViewById(R.id.ib_delete).performClick();
        awaitTicking(() -> shadowOf(link.app).peekNextStartedActivity() != null);
        assertError(shadowOf(link.app).getNextStartedActivity(), ErrorOnboardingActivity.Error.ERROR_SET_MAPPING);
        assertEquals("Asia/Tokyo", AppComponent.getInstance().getSecondTimezoneDao().getActiveSecondTimezone().getTimezoneId());
    }

    // With the watch out of range, activating a zone in the list that the drawer opens shows the error
    @Test
    public void activatingAZoneOutOfRangeShowsTheError() throws Exception {
        // Logs in and links without the signIn and default-set setup that linkedWatch uses, so
        // this path is reached from the splash screen.
        WatchLink link = new WatchLink();
        link.logIn();
        link.link();
        AppPrefs.setTimezoneOnboardingShown(link.app, true);
        save("Cairo", "Africa/Cairo", true);
        save("Bogota", "America/Bogota", false);
        link.watch.inRange = false;
        DashboardActivity home = (DashboardActivity) AppStart.follow(Robolectric.buildActivity(SplashScreenActivity.class).setup().get(), DashboardActivity.class);
        home.findViewById(R.id.bt_menu_toggle).performClick();
        // Waits until the drawer has built more than four items, so index 4 exists.
        awaitTicking(() -> home.navItemList.getChildCount() > 4);
        // Throws away every activity started so far, so the next one read is the one the drawer
        // item starts.
        while (shadowOf(home).getNextStartedActivity() != null) {
            continue;
        }
        home.navItemList.getChildAt(4).findViewById(R.id.rl_custom_list_item).performClick();
        final SecondTimeZoneDashboardActivity zones = open(SecondTimeZoneDashboardActivity.class, shadowOf(home).getNextStartedActivity());
        // The home screen is paused by hand, as the zones screen now stands in front of it.
        home.onPause();
        awaitTicking(() -> zones.adapter.getItemCount() == 2);
        assertEquals("Bogota", city(zones, 1));
        row(zones, 1).findViewById(R.id.iv_radio_outside).performClick();
        awaitTicking(() -> shadowOf(link.app).peekNextStartedActivity() != null);
        assertError(shadowOf(link.app).getNextStartedActivity(), ErrorOnboardingActivity.Error.ERROR_SET_MAPPING);
    }

    @Test
    public void onReturnTheWatchsZoneIsReadBackAndShownSyncedOnlyIfItMatches() throws Exception {
        WatchLink link = linkedWatch();
        AppPrefs.setTimezoneOnboardingShown(link.app, true);
        save("Tokyo", "Asia/Tokyo", true);
        // The watch reports Tokyo's offset, matching the active zone, so the not-synced label
        // stays hidden. It is cast to short because that is the watch field's type.
        link.watch.timezoneOffset = (short) minutes("Asia/Tokyo");
        final SecondTimeZoneDashboardActivity synced = open(SecondTimeZoneDashboardActivity.class, null);
        awaitTicking(() -> synced.adapter.getItemCount() == 1);
        assertEquals(View.GONE, row(synced, 0).findViewById(R.id.tv_not_synced).getVisibility());

        // A different offset on the watch, Paris's, makes the same active zone show as not synced.
        link.watch.timezoneOffset = (short) minutes("Europe/Paris");
        final SecondTimeZoneDashboardActivity unsynced = open(SecondTimeZoneDashboardActivity.class, null);
        awaitTicking(() -> unsynced.adapter.getItemCount() == 1);
        assertEquals(View.VISIBLE, row(unsynced, 0).findViewById(R.id.tv_not_synced).getVisibility());
    }

    @Test
    public void setToWatchPutsTheZoneOnTheGesturesButtonAndSavesTheCustomizedSet() throws Exception {
        final WatchLink link = linkedWatch();
        AppPrefs.setTimezoneOnboardingShown(link.app, true);
        save("Paris", "Europe/Paris", true);
        SecondTimeZoneDashboardActivity dashboard = open(SecondTimeZoneDashboardActivity.class, null);
        // Without a gesture extra, the set button only opens the feature-assignment screen.
        dashboard.findViewById(R.id.btn_set_mapping).performClick();
        assertStarted(AssignFeatureToWatchActivity.class, shadowOf(dashboard).getNextStartedActivity());

        // With a gesture extra, the set button writes the mapping itself.
        Intent withGesture = new Intent(link.app, SecondTimeZoneDashboardActivity.class).putExtra("key_gesture", Gesture.SAM_BT2_PRESSED.getValue());
        final SecondTimeZoneDashboardActivity set = open(SecondTimeZoneDashboardActivity.class, withGesture);
        set.findViewById(R.id.btn_set_mapping).performClick();
        awaitTicking(set::isFinishing);
        // The default set had the second button at 2001. Only that slot changes, to 2004, while
        // the first stays 2003.
        assertEquals(2004, link.watch.mappings.get(1).getAction());
        assertEquals(2003, link.watch.mappings.get(0).getAction());
        final String[] name = new String[1];
        // The array lets the callback pass the set's name out. The assertion below expects the
        // callback to have run by the time this call returns.
        AppComponent.getInstance().getMappingSetRepository().getActiveMappingSet(link.app.getActiveDeviceSerial(), activeSet -> name[0] = activeSet.getName());
        assertEquals("Customized", name[0]);

        link.watch.inRange = false;
        final SecondTimeZoneDashboardActivity refused = open(SecondTimeZoneDashboardActivity.class, withGesture);
        refused.findViewById(R.id.btn_set_mapping).performClick();
        awaitTicking(() -> shadowOf(link.app).peekNextStartedActivity() != null);
        assertError(shadowOf(link.app).getNextStartedActivity(), ErrorOnboardingActivity.Error.ERROR_SET_MAPPING);
    }

    // Through the city list: this brand has no custom link (SupportedFeature), so the pick only returns
    @Test
    public void theCityListOpenedWithAGestureReturnsThePickWithoutMappingForThisBrand() throws Exception {
        final WatchLink link = linkedWatch();
        AppPrefs.setTimezoneOnboardingShown(link.app, true);
        Intent withGesture = new Intent(link.app, SecondTimeZoneDashboardActivity.class).putExtra("key_gesture", Gesture.SAM_BT2_PRESSED.getValue());
        SecondTimeZoneDashboardActivity dashboard = open(SecondTimeZoneDashboardActivity.class, withGesture);
        dashboard.findViewById(R.id.tv_add).performClick();
        final SecondTimeZoneAddActivity picked = pick(shadowOf(dashboard).getNextStartedActivity(), "Tokyo");
        awaitTicking(picked::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(picked).getResultCode());
        assertEquals(minutes("Asia/Tokyo"), link.watch.timezoneOffset);
        // The zone's offset reaches the watch, but no button mapping is sent.
        assertTrue(link.watch.mappings.isEmpty());
    }

    @Test
    public void theEnableSwitchTurnsTheZoneOffAndOnAndAFailurePutsItBack() throws Exception {
        final WatchLink link = linkedWatch();
        AppPrefs.setTimezoneOnboardingShown(link.app, true);
        AppPrefs.setEnableSecondTimezone(link.app, true);
        save("Tokyo", "Asia/Tokyo", true);
        link.watch.timezoneOffset = (short) minutes("Asia/Tokyo");
        final SecondTimeZoneDashboardActivity dashboard = open(SecondTimeZoneDashboardActivity.class, null);
        awaitTicking(() -> dashboard.adapter.getItemCount() == 1);
        dashboard.enableSwitch.performClick();
        // Turning the switch off clears the watch's offset to 0 and stores the feature as
        // disabled. Turning it back on restores Tokyo's offset once the loading dialog is gone.
        awaitTicking(() -> link.watch.timezoneOffset == 0 && !AppPrefs.isSecondTimezoneEnabled(link.app));
        dashboard.enableSwitch.performClick();
        awaitTicking(() -> link.watch.timezoneOffset == minutes("Asia/Tokyo") && !ShadowDialog.getLatestDialog().isShowing());

        link.watch.inRange = false;
        // Out of range, turning off fails. The switch must be checked again, and the stored
        // preference must still say enabled.
        dashboard.enableSwitch.performClick();
        awaitTicking(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
        assertError(shadowOf(dashboard).getNextStartedActivity(), ErrorOnboardingActivity.Error.ERROR_SET_MAPPING);
        assertTrue(dashboard.enableSwitch.isChecked());
        assertTrue(AppPrefs.isSecondTimezoneEnabled(link.app));
    }

    /**
     * Offset in whole minutes at the current instant, so daylight saving applies. Integer division
     * truncates toward zero; for example, +5:30 gives 330.
     */
    static int minutes(String id) {
        return TimeZone.getTimeZone(id).getOffset(System.currentTimeMillis()) / 60000;
    }

    static WatchLink linkedWatch() throws Exception {
        WatchLink link = new WatchLink();
        link.signIn();
        // Links a watch whose default set maps the three buttons to 2003, 2001 and 0. Its serial
        // becomes the active device.
        link.app.setActiveDeviceSerial(link.linkWithDefaultSet(
                mapping(2003, Gesture.SAM_BT1_PRESSED), mapping(2001, Gesture.SAM_BT2_PRESSED), mapping(0, Gesture.SAM_BT3_SINGLE_PRESS)));
        return link;
    }

    /** Opens the city list, types the city and taps it. */
    static SecondTimeZoneAddActivity pick(WatchLink link, String city, boolean fromOnboarding) throws Exception {
        return pick(new Intent(link.app, SecondTimeZoneAddActivity.class).putExtra("IS_START_FROM_ONBOARDING", fromOnboarding), city);
    }

    static SecondTimeZoneAddActivity pick(Intent start, String city) throws Exception {
        final SecondTimeZoneAddActivity add = open(SecondTimeZoneAddActivity.class, start);
        // Waits for the full city list to load, so the typed filter has items to work on.
        awaitTicking(() -> add.adapter.getAllItems() != null);
        ((EditText) add.findViewById(R.id.et_city_name)).setText(city);
        // Measuring and laying out at 400 × 800 makes the RecyclerView create its row views, so
        // the first match can be clicked as child 0.
        add.recyclerView.measure(0, 0);
        add.recyclerView.layout(0, 0, 400, 800);
        add.recyclerView.getChildAt(0).performClick();
        return add;
    }

    /**
     * Writes a zone straight to the DAO, bypassing the screens. The offset is stored in
     * milliseconds at the current instant.
     */
    public static void save(String city, String id, boolean active) {
        SecondTimezone timezone = new SecondTimezone();
        timezone.setTimezoneId(id);
        timezone.setTimezoneCityName(city);
        timezone.setTimezoneOffset(TimeZone.getTimeZone(id).getOffset(System.currentTimeMillis()));
        timezone.setActive(active);
        AppComponent.getInstance().getSecondTimezoneDao().addOrUpdateTimeZone(timezone);
    }

    static View row(SecondTimeZoneDashboardActivity dashboard, int position) {
        RecyclerView list = dashboard.recyclerView;
        list.measure(0, 0);
        // The 1600-pixel layout gives the list room to create its rows, so a child index stands
        // for the row's position.
        list.layout(0, 0, 400, 1600);
        return list.getChildAt(position);
    }

    static String city(SecondTimeZoneDashboardActivity dashboard, int position) {
        return ((TextView) row(dashboard, position).findViewById(R.id.tv_city_name)).getText().toString();
    }

    static void assertStarted(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    static void assertError(Intent intent, ErrorOnboardingActivity.Error error) {
        assertEquals(ErrorOnboardingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(error, intent.getSerializableExtra(ErrorOnboardingActivity.EXTRA_ERROR));
    }
}
