/*
 * Drives the link screen under Robolectric against a simulated linked watch, and checks which
 * mappings reach the watch, which tagged dialogs appear and which per-user flags are stored.
 * Before each test, setup publishes a SKU model, logs in, links the watch and makes it the active
 * device. The helpers open the activity and take its LinkFragment from R.id.content, look up the
 * fragment's child dialogs by tag after idling, and use send() to block until the watch answers a
 * new set. The tap and turnLink helpers go through send(), so they must only be used for actions
 * that do reach the watch.
 */
package com.portfolio.platform.ui.link;

import android.bluetooth.BluetoothAdapter;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.chaps.connected.R;
import com.evlaria.frameworks.buttonservice.model.Mapping;
import com.evlaria.frameworks.common.enums.Gesture;
import com.portfolio.platform.AppStart;
import com.portfolio.platform.WatchLink;
import com.portfolio.platform.activity.DashboardActivity;
import com.portfolio.platform.activity.SplashScreenActivity;
import com.portfolio.platform.activity.goal.add.GoalAddActivity;
import com.portfolio.platform.activity.link.LinkActivity;
import com.solrerio.AppComponent;
import com.solrerio.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import server.MappingSetApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The link screen of a signed-in user's linked watch, started as the drawer's Link row starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkTest {
    /**
     * Simulated watch plus app handle, rebuilt for each test in setup, so its recorded mappings
     * and responses start empty every time.
     */
    private WatchLink link;
    private LinkActivity screen;
    private LinkFragment fragment;

    @Before
    public void signInAndLinkTheWatch() throws Exception {
        // The switch test later waits until this SKU model has reached the app's repository before
        // it opens the screen.
        MappingSetApi.publishSkuModel("W0A001", "SE1_Chaps Dunham");
        link = new WatchLink();
        link.logIn();
        // The watch that link() pairs becomes the user's active device, which is the one the
        // screen opens on.
        link.app.setActiveDeviceSerial(link.link());
    }

    private void open() {
        // setup() takes the activity through resume; the idle afterwards lets posted work, such as
        // the onboarding dialog, finish before the fragment is read.
        ActivityController<LinkActivity> controller = Robolectric.buildActivity(LinkActivity.class).setup();
        link.idle();
        screen = controller.get();
        // The cast fails if some other fragment, such as the mode onboarding page, has replaced
        // the content.
        fragment = (LinkFragment) screen.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private DialogFragment dialog(String tag) {
        // Idles first so that a dialog shown by a posted transaction is committed before the
        // lookup; returns null when no dialog has that tag.
        link.idle();
        return (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag(tag);
    }

    private void press(String tag, int button) {
        // The tagged dialog must be showing, or this throws; the button id is looked up inside
        // that dialog's view.
        dialog(tag).getDialog().findViewById(button).performClick();
        link.idle();
    }

    /** Runs the action, then waits for the watch's answer to the mappings that it sends. */
    private void send(Runnable action) throws Exception {
        // The count is taken before the action so that only a new answer ends the wait; taken
        // afterwards, an immediate answer would already be in the baseline and the wait would hold
        // out for one more.
        final int answers = link.responses.size();
        action.run();
        link.await(() -> link.responses.size() > answers);
        link.idle();
    }

    private void tap(final View view) throws Exception {
        send(view::performClick);
    }

    private void turnLink(final boolean on) throws Exception {
        send(() -> {
            // Marks the switch pressed before checking it, as a touch would.
            fragment.mSwitch.setPressed(true);
            fragment.mSwitch.setChecked(on);
        });
    }

    @Test
    public void theScreenShowsTheLinkStateAndItsOnboardingOnce() {
        open();
        // The first open shows the link onboarding; after finishing and reopening, none is shown,
        // so the shown state is kept across screens.
        assertNotNull(dialog("ONBOARDING_LINK"));
        assertFalse(fragment.mSwitch.isChecked());
        // Initial state: the link is off and ring-phone mode is the selected one.
        assertTrue(fragment.mRingPhone.isSelected());
        screen.finish();
        open();
        assertNull(dialog("ONBOARDING_LINK"));
    }

    @Test
    public void eachModeReachesTheWatchAndItsTutorialShowsUntilDoNotShowAgain() throws Exception {
        // An active goal is saved before opening, so the goal-tracking tap below sends a set; the
        // mistakes test shows the create-goal prompt instead when no goal exists.
        AppComponent.getInstance().getGoalTrackingProvider().saveGoalTracking(new com.solrerio.wearables.fsl.goaltracking.GoalTracking("Water", com.solrerio.wearables.fsl.goaltracking.GoalStatus.ACTIVE));
        open();
        tap(fragment.mControlMusic);
        // Index 0 is the first mapping of the set the watch last received.
        assertEquals(101, link.watch.mappings.get(0).getAction());
        assertTrue(link.watch.hidConnected);
        assertTrue(fragment.mSwitch.isChecked());
        assertNotNull(dialog("ONBOARDING_LINK_TUTORIAL"));
        ((android.widget.CompoundButton) dialog("ONBOARDING_LINK_TUTORIAL").getDialog().findViewById(R.id.sc_do_not_show_message)).setChecked(true);
        press("ONBOARDING_LINK_TUTORIAL", R.id.bt_ok);
        assertTrue(AppPrefs.getUserBoolean(link.app, "DO_NOT_SHOW_LINK_ONBOARDING_WATCH_MODE_CONTROL_MUSIC", false));

        tap(fragment.mGoalTracking);
        assertEquals(1000, link.watch.mappings.get(0).getAction());
        tap(fragment.mTakePhoto);
        assertEquals(506, link.watch.mappings.get(0).getAction());
        tap(fragment.mRingPhone);
        assertEquals(505, link.watch.mappings.get(0).getAction());
        assertTrue(link.watch.streaming);

        // Index 1 is previewed first, then chosen; choosing it sends a set whose first mapping
        // carries the name "Europa", which also shows in the ringtone row.
        fragment.presenter.playRingtone(1);
        send(() -> fragment.presenter.setRingtone(1));
        assertEquals("Europa", link.watch.mappings.get(0).getExtraInfo());
        assertEquals("Ringtone: Europa", fragment.mRingtone.getText().toString());
    }

    // Music mode's track choices, from the launcher and the drawer's Link row
    @Test
    public void musicModesOptionsRowOffersTheTracksAndNextTrackReachesTheWatch() throws Exception {
        // Starts from the splash screen and follows it to the dashboard, opens the menu and waits
        // for its seven drawer rows.
        DashboardActivity dashboard = (DashboardActivity) AppStart.follow(Robolectric.buildActivity(SplashScreenActivity.class).setup().get(), DashboardActivity.class);
        dashboard.findViewById(R.id.bt_menu_toggle).performClick();
        AppStart.waitFor(() -> dashboard.navItemList.getChildCount() == 7);
        // Empties the recorded started activities, so earlier starts are not taken for the one the
        // Link row starts.
        while (shadowOf(dashboard).getNextStartedActivity() != null) {
            continue;
        }
        // Row 6 is the seventh and last drawer row.
        dashboard.navItemList.getChildAt(6).findViewById(R.id.rl_custom_list_item).performClick();
        screen = (LinkActivity) AppStart.follow(dashboard);
        dashboard.onPause(); // as the link screen covers it; else it stays registered for broadcasts, across tests too
        fragment = (LinkFragment) screen.getSupportFragmentManager().findFragmentById(R.id.content);
        tap(fragment.mControlMusic);
        press("ONBOARDING_LINK_TUTORIAL", R.id.bt_ok);

        // In music mode the ringtone row is shown and describes the button action instead of a
        // ringtone.
        assertTrue(fragment.mRingtone.isShown());
        assertEquals("Button action: play / pause, next or previous track", fragment.mRingtone.getText().toString());
        fragment.mRingtone.performClick();
        AlertDialog tracks = (AlertDialog) dialog("chooseRingtone").getDialog();
        ListView choices = tracks.getListView();
        // Picks the second track choice; the positive button then sends a set, which the test
        // expects to begin with action 102.
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        send(() -> tracks.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
        assertEquals(102, link.watch.mappings.get(0).getAction());
    }

    @Test
    public void harmlessMistakesSendNothing() throws Exception {
        open();
        // Ring phone is already the selected mode, so tapping it again leaves the watch's mappings
        // empty.
        fragment.mRingPhone.performClick();
        link.idle();
        assertTrue(link.watch.mappings.isEmpty());

        // With Bluetooth off, choosing a mode shows the closed-Bluetooth error and sends nothing;
        // Bluetooth is turned back on so the rest of the test can proceed.
        BluetoothAdapter.getDefaultAdapter().disable();
        fragment.mTakePhoto.performClick();
        assertNotNull(dialog("ERROR_BLUETOOTH_CLOSED"));
        assertTrue(link.watch.mappings.isEmpty());
        BluetoothAdapter.getDefaultAdapter().enable();

        // No goal exists in this test, so goal-tracking mode sends nothing and prompts to create
        // one; "yes" starts GoalAddActivity.
        fragment.mGoalTracking.performClick();
        assertTrue(link.watch.mappings.isEmpty());
        press("LINK_CREATE_GOAL", R.id.yes);
        assertEquals(GoalAddActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSwitchClearsAndRefillsTheMappingsAndAFailedSetShowsItsError() throws Exception {
        // Waits for the SKU model published in setup to be in the repository before the screen
        // opens.
        link.await(() -> AppComponent.getInstance().getSkuRepository().getSkuModel("W0A001") != null);
        open();
        tap(fragment.mTakePhoto);
        // Turning the link off clears every mapping on the watch.
        turnLink(false);
        assertTrue(link.watch.mappings.isEmpty());
        assertFalse(fragment.mSwitch.isChecked());

        turnLink(true);
        // Turning it back on sends three mappings, the selected take-photo mode's first, and the
        // second one is on the first button's press.
        assertEquals(3, link.watch.mappings.size());
        assertEquals(Arrays.asList(506, 2003, 2001), Arrays.asList(link.watch.mappings.get(0).getAction(),
                link.watch.mappings.get(1).getAction(), link.watch.mappings.get(2).getAction()));
        assertEquals(Gesture.SAM_BT1_PRESSED, link.watch.mappings.get(1).getGesture());

        // With the watch out of range, the next set fails and the screen shows its set-mappings
        // error.
        link.watch.inRange = false;
        tap(fragment.mControlMusic);
        assertNotNull(dialog("ERROR_SET_MAPPINGS"));
    }

    @Test
    public void getStartedOpensTheModeOnboardingWhichStoresItsSwitchAndClosesTheScreen() throws Exception {
        open();
        // "Get started" replaces the content with the mode onboarding page.
        press("ONBOARDING_LINK", R.id.get_started);
        LinkOnboardingModeFragment onboarding = (LinkOnboardingModeFragment) screen.getSupportFragmentManager().findFragmentById(R.id.content);
        View page = onboarding.getView();
        ((android.widget.CompoundButton) page.findViewById(R.id.sc_do_not_show_message)).setChecked(true);
        // The page's switch stores the ring-phone flag at once, before OK is pressed.
        assertTrue(AppPrefs.getUserBoolean(link.app, "DO_NOT_SHOW_LINK_ONBOARDING_WATCH_MODE_RING_PHONE", false));
        page.findViewById(R.id.bt_ok).performClick();
        link.idle();
        // OK on the mode page closes the whole link screen.
        assertTrue(screen.isFinishing());
    }
}
