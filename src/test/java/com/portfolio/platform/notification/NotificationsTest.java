/*
 * Tests the notification features with a linked watch and a stored user with id u1. Incoming calls
 * and app notifications are fed straight to the app's receiver and listener. The tests check the
 * hand positions and vibrations that reach the watch and the history items recorded. The screen
 * tests open the notifications screen and its contact and app pickers, and check what lists show
 * with the help of texts and row, which flatten a view tree into its visible strings. Other tests
 * check that the hour and colour screens keep their state when recreated and save or remove a
 * contact. Saved contacts and filters carry hands configs keyed by contact id or app type for the
 * SAM family.
 */
package com.portfolio.platform.notification;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.chaps.connected.R;

import com.evlaria.frameworks.buttonservice.enums.MFDeviceFamily;
import com.evlaria.frameworks.profile.MFProfile;
import com.portfolio.platform.AppStart;
import com.portfolio.platform.WatchLink;
import com.portfolio.platform.activity.DashboardActivity;
import com.portfolio.platform.activity.SplashScreenActivity;
import com.portfolio.platform.activity.notifications.edit.color.NotificationsEditColorActivity;
import com.portfolio.platform.activity.notifications.edit.hour.NotificationsEditHourActivity;
import com.portfolio.platform.activity.notifications.main.NotificationsMainActivity;
import com.portfolio.platform.activity.notifications.search.app.NotificationsSearchAppActivity;
import com.portfolio.platform.activity.notifications.search.contact.NotificationsSearchContactActivity;
import com.portfolio.platform.data.AppType;
import com.portfolio.platform.data.ContactHistory;
import com.portfolio.platform.data.NotificationType;
import com.portfolio.platform.receiver.PhoneCallReceiver;
import com.portfolio.platform.service.NotificationListener;
import com.solrerio.AppComponent;
import com.solrerio.AppPrefs;
import com.solrerio.AppFilterLookup;
import com.solrerio.HandsConfig;
import com.solrerio.HistoryItemEvent;
import com.solrerio.NotificationHaptics;
import com.solrerio.wearables.fsl.appfilter.AppFilter;
import com.solrerio.wearables.fsl.codeword.Word;
import com.solrerio.wearables.fsl.codeword.WordGroup;
import com.solrerio.wearables.fsl.contact.Contact;
import com.solrerio.wearables.fsl.contact.ContactGroup;
import com.solrerio.wearables.fsl.contact.ContactProvider;
import com.solrerio.wearables.fsl.contact.PhoneNumber;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import watch.WatchStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The notifications screen, its pickers, hour and colour screens; what the phone receives plays on the watch and goes to the history. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    /**
     * Replaced before each test, so no test sees another's watch or recorded notifications.
     */
    private WatchLink link;

    /**
     * The stored user must be written before MFProfile.init reads it; NotificationHaptics.instance
     * is cleared so no test starts with the instance left by an earlier one.
     */
    @Before
    public void linkWatch() throws Exception {
        link = new WatchLink();
        // commit writes the preference synchronously, so it is in place when init runs on the next
        // line.
        link.app.getSharedPreferences("mf_profile", Context.MODE_PRIVATE).edit().putString("current_user", "{\"userId\":\"u1\"}").commit();
        MFProfile.getInstance().init(link.app);
        NotificationHaptics.instance = null;
        link.link();
    }

    /**
     * Saves a SAM-family group with one contact that takes calls and has one number, and a hands
     * config keyed by the contact id as text, giving the hour and whether to vibrate.
     */
    private static Contact saveContact(int contactId, String number, int hour, boolean vibrate) {
        ContactProvider provider = AppComponent.getInstance().getContactProvider();
        ContactGroup group = new ContactGroup();
        group.setDeviceFamily(MFDeviceFamily.DEVICE_FAMILY_SAM.ordinal());
        group.setName("Friends");
        provider.saveContactGroup(group);
        Contact contact = new Contact();
        contact.setContactGroup(group);
        contact.setContactId(contactId);
        contact.setFirstName("Ann");
        contact.setUseCall(true);
        provider.saveContact(contact);
        PhoneNumber phoneNumber = new PhoneNumber();
        phoneNumber.setContact(contact);
        phoneNumber.setNumber(number);
        provider.savePhoneNumber(phoneNumber);
        HandsConfig config = new HandsConfig(String.valueOf(contactId), MFDeviceFamily.DEVICE_FAMILY_SAM.name());
        config.setHour(hour);
        config.setVibrationEnabled(vibrate);
        AppComponent.getInstance().getHandsRepository().saveHandsConfig(config);
        return contact;
    }

    /**
     * Saves an app filter whose type and name are both the given type, with a hands config for
     * that type giving the hour.
     */
    private static void saveFilter(String type, int hour) {
        AppFilter filter = new AppFilter();
        filter.setType(type);
        filter.setName(type);
        AppFilterLookup.getInstance().save(filter);
        HandsConfig config = new HandsConfig(type, MFDeviceFamily.DEVICE_FAMILY_SAM.name());
        config.setHour(hour);
        AppComponent.getInstance().getHandsRepository().saveHandsConfig(config);
    }

    /**
     * Calls the call receiver directly with a ringing phone-state intent carrying the number.
     */
    private void ring(String number) {
        Intent ringing = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        new PhoneCallReceiver().onReceive(link.app, ringing);
    }

    @Test
    public void callsFromSavedContactsPlayTheirHourElseTheAllCallsFilter() {
        // Contact 7 plays hour 3, contact 8 vibrates, and contact 9 plays hour 11; an ALL_CALLS
        // filter at hour 9 covers callers with no saved contact.
        saveContact(7, "+1 555 0100", 3, false);
        saveContact(8, "+1 555 0200", 5, true);
        saveContact(9, "020 7946 0958", 11, false);
        saveFilter(AppType.ALL_CALLS.name(), 9);
        // Cleared so only what the four calls send is compared.
        link.watch.notifications.clear();

        // The dialled forms differ from the saved ones: +15550100 must match "+1 555 0100",
        // +15550300 matches no contact, and the +44 number must match the saved 020 one.
        ring("+15550100");
        ring("+15550200");
        ring("+15550300");
        ring("+44 20 7946 0958");
        link.idle();

        // Each hour is 30 degrees: hour 3 gives 90, the unmatched call falls to the filter's hour
        // 9, giving 270, and hour 11 gives 330; contact 8 has vibration on and sends a vibration
        // instead.
        assertEquals(Arrays.asList("hands 90 [1, 0]", "vibrate [1, 0]", "hands 270 [1, 0]", "hands 330 [1, 0]"), link.watch.notifications);
        HistoryItemEvent first = link.events(HistoryItemEvent.class).get(0);
        assertEquals(NotificationType.CONTACT.name(), first.getItem().getType());
        assertEquals("Ann", first.getItem().getExtra(ContactHistory.class).getName());
        // Each of the four calls, the unmatched one included, adds one history item.
        assertEquals(4, AppComponent.getInstance().getHistory().getAllItems().size());
    }

    @Test
    public void anAppsNotificationPlaysItsFilterAndCodeWordsAndASixthWaitingEventIsDropped() throws Exception {
        // The app filter's hour 6 gives hands 180, and the blue group's word "urgent" appears in
        // the notification text "Urgent: call me".
        saveFilter("com.chat", 6);
        WordGroup group = new WordGroup();
        group.setColor("BLUE");
        Word word = new Word();
        word.setValue("urgent");
        word.setGroup(group);
        AppComponent.getInstance().getCodeWords().saveWord(word);
        link.watch.notifications.clear();

        Notification notification = new Notification.Builder(link.app, "chat").setContentTitle("Bob").setContentText("Urgent: call me").build();
        NotificationListener listener = Robolectric.setupService(NotificationListener.class);
        // The same notification is posted four times, with ids 0 to 3.
        for (int i = 0; i < 4; i++) {
            listener.onNotificationPosted(new StatusBarNotification("com.chat", "com.chat", i, null, 0, 0, 0, notification, android.os.Process.myUserHandle(), 0));
        }
        link.idle();

        // Each posting gives a code-word event (no hour: nothing moves on a hands watch) and the
        // app's; the first plays at once, five wait, and the last two are dropped.
        assertEquals(Arrays.asList("hands 180 [1, 0]", "hands 180 [1, 0]", "hands 180 [1, 0]"), link.watch.notifications);
        // History records all eight events, including the two dropped ones.
        assertEquals(8, link.events(HistoryItemEvent.class).size());
    }

    /**
     * Opens the screen for the linked watch's serial and runs pending work so its lists are loaded
     * before the test reads them.
     */
    private NotificationsMainActivity openNotifications() {
        Intent intent = new Intent(link.app, NotificationsMainActivity.class).putExtra("EXTRA_DEVICE_ID", WatchStandIn.SERIAL);
        NotificationsMainActivity activity = Robolectric.buildActivity(NotificationsMainActivity.class, intent).setup().get();
        link.idle();
        return activity;
    }

    /**
     * Walks the tree depth first and joins the text of each visible, non-empty TextView with a
     * trailing ";"; a TextView is not searched further, and any other view that is not a ViewGroup
     * adds nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0 ? ((TextView) view).getText() + ";" : "";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    @Test
    public void notificationsListTheWatchsContactsAndAppsAndWhatKeepsThemFromIt() {
        saveContact(7, "+1 555 0100", 3, false);
        saveFilter("com.chat", 6);
        NotificationsMainActivity activity = openNotifications();
        View content = activity.findViewById(R.id.content);
        // Without notification access the screen shows the request text ahead of the buttons and
        // the lists, whose headers come before their rows.
        assertEquals("Notifications;Allow notification access so that your watch shows your apps and emails.;"
                + "Add contacts;Add apps;Contacts;Ann;Apps;com.chat;", texts(content));

        // Listing this package as an enabled listener removes the access text, but the permission
        // button stays until the four phone and SMS permissions are granted.
        Settings.Secure.putString(activity.getContentResolver(), "enabled_notification_listeners", activity.getPackageName() + "/x");
        activity = openNotifications();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bt_permission_request).getVisibility());
        shadowOf(link.app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);
        activity = openNotifications();
        assertEquals("Notifications;Add contacts;Add apps;Contacts;Ann;Apps;com.chat;", texts(activity.findViewById(R.id.content)));

        // With notifications disabled in the preferences, the disabled label shows and the access
        // button is hidden.
        AppPrefs.setEnableNotification(link.app, false);
        activity = openNotifications();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_notifications_disabled).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.bt_notification_access).getVisibility());
    }

    @Test
    public void switchingOffIsStoredAndClearsTheWatchsHandNotifications() {
        NotificationsMainActivity activity = openNotifications();
        ((CompoundButton) activity.findViewById(R.id.sc_notifications)).setChecked(false);
        // The switch's work reaches the watch asynchronously; after it runs the preference is off
        // and the watch has had exactly one hand-notification reset.
        link.idle();
        assertFalse(AppPrefs.isNotificationEnabled(link.app));
        assertEquals(1, link.watch.handNotificationResets);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_notifications_disabled).getVisibility());
    }

    /** The phone's contacts, served at the contacts provider's authority: seven with a number each. */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int id = 1; uri.getPath().contains("phones") && id <= 7; id++) {
                cursor.addRow(new Object[]{id, "Contact " + id, "+1 555 010" + id});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void addContactsListsThePhonesContactsPicksAtMostSixAndSaveListsThem() {
        // Registers the provider at the contacts authority, so the picker reads these seven
        // contacts.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        NotificationsMainActivity main = openNotifications();
        main.findViewById(R.id.bt_add_contacts).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        NotificationsSearchContactActivity picker = Robolectric.buildActivity(NotificationsSearchContactActivity.class, next).setup().get();
        link.idle();
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.rv_contacts);
        // An unspecified measure and a 1000 × 5000 layout give every row a child view, so
        // getChildAt reaches all seven.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        // All seven are tapped; only six can be picked, so the count reads "6 of 6 picked" and the
        // seventh row stays unchecked.
        for (int i = 0; i < 7; i++) {
            list.getChildAt(i).performClick();
        }
        link.idle();
        // Laid out again so the rows show the checked state after the taps.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        assertEquals("6 of 6 picked", ((TextView) picker.findViewById(R.id.tv_selected_count)).getText().toString());
        assertFalse(((CompoundButton) list.getChildAt(6)).isChecked());

        picker.findViewById(R.id.bt_save).performClick();
        link.idle();
        assertTrue(picker.isFinishing());
        // The reopened screen lists the six saved contacts under Contacts and nothing under Apps.
        main = openNotifications();
        RecyclerView saved = (RecyclerView) main.findViewById(R.id.rv_notifications);
        saved.measure(0, 0);
        saved.layout(0, 0, 1000, 5000);
        assertEquals("Contacts;Contact 1;Contact 2;Contact 3;Contact 4;Contact 5;Contact 6;Apps;", texts(saved));
    }

    @Test
    public void addAppsListsTheInstalledAppsPicksAtMostSixAndSaveStoresThem() {
        // Seven launcher activities are registered with the package manager so the app picker
        // lists seven apps.
        for (int i = 1; i <= 7; i++) {
            ResolveInfo info = new ResolveInfo();
            info.nonLocalizedLabel = "App " + i;
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = "com.app" + i;
            info.activityInfo.name = "com.app" + i + ".Main";
            info.activityInfo.applicationInfo = new ApplicationInfo();
            info.activityInfo.applicationInfo.packageName = "com.app" + i;
            shadowOf(link.app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
        }
        NotificationsMainActivity main = openNotifications();
        main.findViewById(R.id.bt_add_apps).performClick();
        NotificationsSearchAppActivity picker = Robolectric.buildActivity(NotificationsSearchAppActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        link.idle();
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.rv_apps);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        for (int i = 0; i < 7; i++) {
            list.getChildAt(i).performClick();
        }
        assertEquals("6 of 6 picked", ((TextView) picker.findViewById(R.id.tv_selected_count)).getText().toString());

        picker.findViewById(R.id.bt_save).performClick();
        link.idle();
        assertTrue(picker.isFinishing());
        // Six app filters are stored for user u1, and the seventh app has none.
        assertEquals(6, AppComponent.getInstance().getAppFilterProvider().getAllAppFilters("u1").size());
        assertEquals(null, AppFilterLookup.getInstance().findAppFilter("com.app7", "u1"));
    }

    @Test
    public void onAHandsWatchARowOpensTheHourScreenThatPlaysSavesAndRemoves() {
        saveContact(7, "+1 555 0100", 3, false);
        NotificationsMainActivity main = openNotifications();
        RecyclerView rows = (RecyclerView) main.findViewById(R.id.rv_notifications);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 5000);
        // Child 0 is the Contacts header, so child 1 is the saved contact's row.
        rows.getChildAt(1).performClick();
        ActivityController<NotificationsEditHourActivity> controller = Robolectric.buildActivity(NotificationsEditHourActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        link.idle();
        NotificationsEditHourActivity hour = controller.get();
        assertEquals("Ann", ((TextView) hour.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("3", ((TextView) hour.findViewById(R.id.tv_hour)).getText().toString());
        link.watch.notifications.clear();

        ((SeekBar) hour.findViewById(R.id.sb_hour)).setProgress(5);
        ((CompoundButton) hour.findViewById(R.id.sc_vibration)).setChecked(true);
        ((CompoundButton) hour.findViewById(R.id.cb_sms)).setChecked(true);
        // Progress 5 is hour 6, shown as hands 180; turning vibration on adds a haptic preview.
        link.idle();
        assertEquals(Arrays.asList("hands 180 [1, 0]", "haptic 1 500"), link.watch.notifications);
        // With Bluetooth off, the move to progress 8 sends nothing to the watch, and the presenter
        // keeps hour 6.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        ((SeekBar) hour.findViewById(R.id.sb_hour)).setProgress(8);
        link.idle();
        assertEquals(2, link.watch.notifications.size());
        assertEquals(6, hour.presenter.getHour());

        // Recreation keeps hour 6 and vibration on, and saving stores both plus SMS use on the
        // contact.
        hour = controller.recreate().get();
        link.idle();
        assertEquals("6", ((TextView) hour.findViewById(R.id.tv_hour)).getText().toString());
        assertTrue(((CompoundButton) hour.findViewById(R.id.sc_vibration)).isChecked());
        hour.findViewById(R.id.bt_save).performClick();
        link.idle();
        assertTrue(hour.isFinishing());
        HandsConfig saved = AppComponent.getInstance().getHandsRepository().getHandsConfig("7", MFDeviceFamily.DEVICE_FAMILY_SAM.name());
        assertEquals(6, saved.getHour());
        assertTrue(saved.isVibrationEnabled());
        ContactGroup group = AppComponent.getInstance().getContactProvider().getAllContactGroups(MFDeviceFamily.DEVICE_FAMILY_SAM.ordinal()).get(0);
        assertTrue(group.getContacts().get(0).isUseSms());

        // A fresh screen from the same intent; Remove deletes the contact, and the SAM family is
        // left with no contact group.
        hour = Robolectric.buildActivity(NotificationsEditHourActivity.class, hour.getIntent()).setup().get();
        link.idle();
        hour.findViewById(R.id.bt_remove).performClick();
        link.idle();
        assertTrue(AppComponent.getInstance().getContactProvider().getAllContactGroups(MFDeviceFamily.DEVICE_FAMILY_SAM.ordinal()).isEmpty());
    }

    @Test
    public void onATrackerARowOpensTheColourScreenWhichKeepsItsStateOnRecreation() {
        // An RMM-family group coloured BLUE with one contact set for SMS; the second serial below
        // opens the screen for this tracker, whose rows open the colour screen.
        ContactProvider provider = AppComponent.getInstance().getContactProvider();
        ContactGroup group = new ContactGroup();
        group.setDeviceFamily(MFDeviceFamily.DEVICE_FAMILY_RMM.ordinal());
        group.setColor("BLUE");
        provider.saveContactGroup(group);
        Contact contact = new Contact();
        contact.setContactGroup(group);
        contact.setFirstName("Bea");
        contact.setUseSms(true);
        provider.saveContact(contact);

        Intent intent = new Intent(link.app, NotificationsMainActivity.class).putExtra("EXTRA_DEVICE_ID", "B0A0054321");
        NotificationsMainActivity main = Robolectric.buildActivity(NotificationsMainActivity.class, intent).setup().get();
        link.idle();
        RecyclerView rows = (RecyclerView) main.findViewById(R.id.rv_notifications);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 5000);
        rows.getChildAt(1).performClick();
        ActivityController<NotificationsEditColorActivity> controller = Robolectric.buildActivity(NotificationsEditColorActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        link.idle();
        // Each pass checks the name, the seven colours with Blue checked, and SMS on with call
        // off, then recreates, so the second pass checks the recreated screen.
        for (int round = 0; round < 2; round++) {
            NotificationsEditColorActivity colour = controller.get();
            assertEquals("Bea", ((TextView) colour.findViewById(R.id.tv_name)).getText().toString());
            RadioGroup colours = (RadioGroup) colour.findViewById(R.id.rg_colors);
            assertEquals(7, colours.getChildCount());
            assertEquals("Blue", ((RadioButton) colours.findViewById(colours.getCheckedRadioButtonId())).getText().toString());
            assertTrue(((CompoundButton) colour.findViewById(R.id.cb_sms)).isChecked());
            assertFalse(((CompoundButton) colour.findViewById(R.id.cb_call)).isChecked());
            controller.recreate();
            link.idle();
        }
    }

    /** Lays the list out as the screen shows it and returns its first row that shows this text. */
    private static View row(View list, String text) {
        // Requiring the text plus ";" at the start keeps one name from matching a longer one it
        // prefixes; if no row matches, an AssertionError ends the test.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            if (texts(((ViewGroup) list).getChildAt(i)).startsWith(text + ";")) {
                return ((ViewGroup) list).getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Adds the phone's first contact from the notifications screen and taps its row; returns the screen that the row opens. */
    private <T extends Activity> ActivityController<T> addAndOpenContact(ActivityController<NotificationsMainActivity> main, Class<T> screen) {
        // Registers the seven phone contacts, then adds the first one through the picker. The main
        // screen is paused while the picker runs and resumed so it lists the saved contact before
        // that row is tapped.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        main.get().findViewById(R.id.bt_add_contacts).performClick();
        Activity picker = AppStart.follow(main.pause().get());
        link.idle();
        row(picker.findViewById(R.id.rv_contacts), "Contact 1").performClick();
        picker.findViewById(R.id.bt_save).performClick();
        main.resume();
        link.idle();
        row(main.get().findViewById(R.id.rv_notifications), "Contact 1").performClick();
        ActivityController<T> controller = Robolectric.buildActivity(screen, shadowOf(main.get()).getNextStartedActivity()).setup();
        link.idle();
        return controller;
    }

    @Test
    public void theHourScreenOpenedFromTheDrawerShowsTheContactsNameAgainWhenRecreated() throws Exception {
        // The account is created and logged in after the watch serial is set, so the splash screen
        // starts the dashboard that the test builds.
        link.app.setActiveDeviceSerial(WatchStandIn.SERIAL);
        AppStart.logIn(AppStart.createAccount("secret", "{\"firstName\":\"Ann\",\"lastName\":\"Lee\",\"birthday\":\"1990-01-01\","
                + "\"unitsHeight\":\"METRIC\",\"heightInCentimeters\":170,\"weightInGrams\":60000}"), "secret");
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        ActivityController<DashboardActivity> dashboard = Robolectric.buildActivity(DashboardActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        dashboard.get().findViewById(R.id.bt_menu_toggle).performClick();
        // The drawer's Notifications row opens onboarding, whose get-started button starts the
        // notifications screen.
        row(dashboard.get().navItemList, "Notifications").findViewById(R.id.rl_custom_list_item).performClick();
        Activity onboarding = AppStart.follow(dashboard.pause().get());
        onboarding.findViewById(R.id.bt_get_started).performClick();
        ActivityController<NotificationsEditHourActivity> hour = addAndOpenContact(Robolectric.buildActivity(NotificationsMainActivity.class,
                shadowOf(onboarding).getNextStartedActivity()).setup(), NotificationsEditHourActivity.class);
        assertEquals("Contact 1", ((TextView) hour.get().findViewById(R.id.tv_name)).getText().toString());
        // Recreating the hour screen must keep showing the contact's name.
        hour.recreate();
        link.idle();
        assertEquals("Contact 1", ((TextView) hour.get().findViewById(R.id.tv_name)).getText().toString());
    }

    // The drawer offers the notifications to hands watches only (updateNavigationItems), so a tracker's start at that screen
    @Test
    public void theColourScreenKeepsThePickedColourAndBoxWhenRecreated() {
        // This serial opens the notifications screen for the tracker, so the contact's row opens
        // the colour screen.
        Intent intent = new Intent(link.app, NotificationsMainActivity.class).putExtra("EXTRA_DEVICE_ID", "B0A0054321");
        ActivityController<NotificationsEditColorActivity> colour = addAndOpenContact(Robolectric.buildActivity(NotificationsMainActivity.class, intent).setup(),
                NotificationsEditColorActivity.class);
        // Orange and the email box are changed before recreation, and both must still be set after
        // it.
        row(colour.get().findViewById(R.id.rg_colors), "Orange").performClick();
        colour.get().findViewById(R.id.cb_email).performClick();
        colour.recreate();
        link.idle();
        assertTrue(((CompoundButton) row(colour.get().findViewById(R.id.rg_colors), "Orange")).isChecked());
        assertTrue(((CompoundButton) colour.get().findViewById(R.id.cb_email)).isChecked());
    }
}
