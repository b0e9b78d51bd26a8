/*
 * Robolectric tests that drive the goal-tracking screens (add form, edit, detail, celebration,
 * switch note and the dashboard's goal tab) and check the stored goals, the watch's button
 * mappings and the goals uploaded to the test server. Each test builds a WatchLink, and most sign
 * or log in and link a watch first. Screens are then started either from the launcher through
 * AppStart or directly with Robolectric, using the extras those screens read. The helpers at the
 * top wrap repeated steps: building mappings, opening the add form, pressing a button in a tagged
 * dialog once it shows, and setting the form's number pickers. State is shared through singletons
 * (AppComponent's goal provider and mapping repository, AppPreferences, MFProfile and
 * GoalApi.goals), so each asynchronous step is waited on with link.await or link.idle before its
 * result is asserted.
 */
package com.portfolio.platform.ui.goal;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.chaps.connected.R;
import com.evlaria.frameworks.buttonservice.model.Mapping;
import com.evlaria.frameworks.common.enums.Gesture;
import com.evlaria.frameworks.profile.MFProfile;
import com.google.gson.JsonObject;
import com.portfolio.platform.AppStart;
import com.portfolio.platform.WatchLink;
import com.portfolio.platform.activity.DashboardActivity;
import com.portfolio.platform.activity.SplashScreenActivity;
import com.portfolio.platform.activity.SwitchToGoalTrackingNoteActivity;
import com.portfolio.platform.activity.goal.add.GoalAddActivity;
import com.portfolio.platform.activity.link.LinkActivity;
import com.solrerio.AppComponent;
import com.solrerio.GoalAddDetailFragment;
import com.portfolio.platform.enums.DashboardTab;
import com.portfolio.platform.service.BackendGoalTrackingService;
import com.portfolio.platform.fragment.goal.DashboardGoalFragment;
import com.portfolio.platform.ui.goal.detail.GoalDetailActivity;
import com.portfolio.platform.ui.goal.detail.GoalDetailFragment;
import com.portfolio.platform.ui.goal.edit.GoalEditActivity;
import com.portfolio.platform.ui.goal.edit.GoalEditFragment;
import com.portfolio.platform.ui.link.LinkFragment;
import com.solrerio.AppPreferences;
import com.solrerio.DateUtils2;
import com.solrerio.wearables.fsl.goaltracking.Frequency;
import com.solrerio.wearables.fsl.goaltracking.GoalStatus;
import com.solrerio.wearables.fsl.goaltracking.PeriodType;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;

import server.GoalApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Goal tracking's screens, each started as the goal tab starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class GoalTrackingTest {
    /**
     * Builds a mapping for the given action and ties it to the watch serial, so the mapping
     * repository and the fake watch can match it to that device.
     */
    private static Mapping mapping(int action, String serial) {
        Mapping mapping = new Mapping(action);
        mapping.setDeviceId(serial);
        return mapping;
    }

    /** Links the watch, whose family's default set on the server maps this button. */
    private static String linkWithDefaultSet(WatchLink link, Mapping mapping, Gesture gesture) throws InterruptedException {
        // The gesture is set on the caller's mapping before linking, so the default set sent for
        // the watch's family carries that gesture; the returned string is used by callers as the
        // linked watch's serial.
        mapping.setGesture(gesture);
        return link.linkWithDefaultSet(mapping);
    }

    /**
     * Opens the add form directly, skipping the dashboard, with the serial passed in the DEVICE_ID
     * extra; setup() runs the activity to resumed, so the fragment in fragment_container already
     * exists when it is fetched.
     */
    private static GoalAddDetailFragment goalAdd(String serial) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), GoalAddActivity.class).putExtra("DEVICE_ID", serial);
        GoalAddActivity screen = Robolectric.buildActivity(GoalAddActivity.class, start).setup().get();
        return (GoalAddDetailFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Dialogs are shown asynchronously, so this waits until a fragment with the dialog's tag
     * exists in the form's child manager, clicks the button inside that dialog's view, then idles
     * so the work started by the click runs before the caller asserts.
     */
    private static void press(WatchLink link, GoalAddDetailFragment fragment, String dialog, int button) throws InterruptedException {
        link.await(() -> fragment.getChildFragmentManager().findFragmentByTag(dialog) != null);
        ((DialogFragment) fragment.getChildFragmentManager().findFragmentByTag(dialog)).getDialog().findViewById(button).performClick();
        link.idle();
    }

    /** From the launcher, the dashboard's goal tab and its add button: the new goal's form. */
    private static GoalAddDetailFragment addFromTheGoalTab() throws Exception {
        // Starts at the splash screen and follows the app's own start-up into the dashboard, so
        // the goal tab is reached as a user reaches it.
        DashboardActivity dashboard = (DashboardActivity) AppStart.follow(Robolectric.buildActivity(SplashScreenActivity.class).setup().get(), DashboardActivity.class);
        // The tab is unknown until the dashboard has finished choosing one; clicking a tab before
        // that could be overridden.
        AppStart.waitFor(() -> dashboard.currentTab != DashboardTab.TAB_UNKNOWN);
        ((View) dashboard.tabLayout.getTabAt(dashboard.indexOfTab(DashboardTab.TAB_GOAL)).getCustomView().getParent()).performClick();
        // Empties the queue of intents started so far (for example by the tab click), so the next
        // started activity read by AppStart.follow is the one started by the add button.
        while (shadowOf(dashboard).getNextStartedActivity() != null) {
            continue;
        }
        dashboard.findViewById(R.id.btn_add_goal).performClick();
        GoalAddActivity screen = (GoalAddActivity) AppStart.follow(dashboard);
        dashboard.onPause(); // as the form covers it; else it stays registered for broadcasts, across tests too
        return (GoalAddDetailFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Picks the count and the unit's row in the form's picker, then Done. */
    private static void pick(GoalAddDetailFragment form, int row, int value, int unit) {
        // Clicking the row opens the picker; value and unit are only applied to the form when Done
        // is clicked.
        form.getView().findViewById(row).performClick();
        ((NumberPicker) form.getView().findViewById(R.id.picker_value)).setValue(value);
        ((NumberPicker) form.getView().findViewById(R.id.picker_unit)).setValue(unit);
        form.getView().findViewById(R.id.picker_done).performClick();
    }

    // A weekly goal for 2 months (the period's units start at weeks)
    @Test
    public void aWeeklyGoalForTwoMonthsEndsInTwoMonths() throws Exception {
        // Logging in and linking makes the watch the active device, which the add form needs to
        // start a goal.
        WatchLink link = new WatchLink();
        link.logIn();
        link.app.setActiveDeviceSerial(link.link());
        GoalAddDetailFragment form = addFromTheGoalTab();
        form.mNameInput.setText("Swim");
        // Picks 2 in unit row 1 for how often.
        pick(form, R.id.how_often_holder, 2, 1);
        // Turning the switch on means the goal needs a period; startNeeds... shows Start stays
        // disabled until one is picked, which the next call does.
        form.mForTheNextSwitch.performClick();
        pick(form, R.id.how_long_holder, 2, 1);
        assertEquals("2 months", form.mHowLongText.getText().toString());
        form.mStartGoal.performClick();
        // Starting a goal is asynchronous, so the active goal is polled for before its period type
        // is read.
        link.await(() -> AppComponent.getInstance().getGoalTrackingProvider().getActiveGoalTracking() != null);
        assertEquals(PeriodType.MONTH, AppComponent.getInstance().getGoalTrackingProvider().getActiveGoalTracking().getPeriodType());
    }

    // A goal that another phone of the user ended is resumed, and the watch knows it by createdAt % 255
    @Test
    public void aResumedGoalIsMappedByTheIdThatTheWatchKnowsItBy() throws Exception {
        WatchLink link = new WatchLink();
        link.logIn();
        link.app.setActiveDeviceSerial(link.link());
        // Posts an inactive goal straight to the test server, as another phone would, so the app
        // only learns of it by downloading; the response code is read and discarded.
        AppStart.call("POST", "/goal-tracking/goal", "{\"name\":\"Drink water\",\"frequencyUnit\":0,\"target\":3,\"isActive\":false,"
                + "\"periodType\":-1,\"periodValue\":0,\"startedAt\":\"2020-01-02T03:04:05Z\"}").getResponseCode();
        GoalAddDetailFragment form = addFromTheGoalTab();
        // the dashboard takes in the goals of the user's other phones as it starts
        AppStart.waitFor(() -> !AppComponent.getInstance().getGoalTrackingProvider().getAllGoalTrackings().isEmpty());
        form.mNameInput.setText("Drink water");
        // Value 3 in unit row 0 matches the posted goal's target 3 and frequency unit 0, and the
        // name matches too, so starting raises the GOAL_CREATE_SAME dialog instead of creating a
        // new goal.
        pick(form, R.id.how_often_holder, 3, 0);
        form.mStartGoal.performClick();
        press(link, form, "GOAL_CREATE_SAME", R.id.resume_goal);
        // The button mapping is written to the watch only after the resumed goal is saved, so the
        // test waits for it.
        link.await(() -> !link.watch.mappings.isEmpty());
        GoalTracking resumed = AppComponent.getInstance().getGoalTrackingProvider().getActiveGoalTracking();
        assertEquals("Drink water", resumed.getName());
        // The watch's mapping carries the goal's createdAt reduced mod 255 as text; a createdAt of
        // 1000 would give 1000 % 255 = 235 and the extra "235".
        assertEquals(String.valueOf(resumed.getCreatedAt() % 255), link.watch.mappings.get(0).getExtraInfo());
    }

    /**
     * Starts the add form as the link screen does (FROM_LINK true), starts a goal, then checks the
     * stored goal, the watch mapping, the upload and that a downloaded goal from elsewhere leaves
     * the active goal alone before OK closes the screen.
     */
    @Test
    public void aGoalFromTheLinkScreenIsStoredAndMappedToTheButtonThenTheOnboardingCloses() throws Exception {
        WatchLink link = new WatchLink();
        link.signIn();
        String serial = link.link();
        Intent start = new Intent(link.app, GoalAddActivity.class).putExtra("DEVICE_ID", serial).putExtra("FROM_LINK", true);
        GoalAddActivity screen = Robolectric.buildActivity(GoalAddActivity.class, start).setup().get();
        GoalAddDetailFragment fragment = (GoalAddDetailFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        fragment.mNameInput.setText("Drink water");
        // Only the count is set; the unit stays at its default, which the assertion below expects
        // to read "times a day".
        screen.findViewById(R.id.how_often_holder).performClick();
        ((NumberPicker) screen.findViewById(R.id.picker_value)).setValue(3);
        screen.findViewById(R.id.picker_done).performClick();
        assertEquals("3 times a day", fragment.mHowOftenText.getText().toString());
        fragment.mStartGoal.performClick();
        // The ONBOARDING_GOAL dialog shows only after the goal is started, so once it exists the
        // active goal and the watch mapping can be read.
        link.await(() -> fragment.getChildFragmentManager().findFragmentByTag("ONBOARDING_GOAL") != null);

        GoalTracking goal = AppComponent.getInstance().getGoalTrackingProvider().getActiveGoalTracking();
        assertEquals("Drink water", goal.getName());
        assertEquals(3, goal.getTarget());
        assertEquals(1000, link.watch.mappings.get(0).getAction());
        assertEquals(1000, link.watch.mappings.get(0).getAction());
        // Changed goals are cleared once uploaded, so an empty list means the server copy is up to
        // date.
        link.await(() -> AppComponent.getInstance().getGoalTrackingProvider().getChangedGoalTrackings().isEmpty());
        // GoalApi.goals is keyed by access token and then by goal; the user has one uploaded goal
        // here, so the first value is the one just sent.
        JsonObject sent = GoalApi.goals.get(MFProfile.getInstance().getCurrentUser().getAccessToken()).values().iterator().next();
        assertEquals("Drink water", sent.get("name").getAsString());
        assertEquals(3, sent.get("target").getAsInt());
        assertTrue(sent.get("isActive").getAsBoolean());
        // A deep copy so that editing it below leaves the recorded upload unchanged; it stands for
        // an ended goal from another phone.
        JsonObject elsewhere = sent.deepCopy();
        elsewhere.addProperty("name", "Walk");
        elsewhere.addProperty("startedAt", "2020-01-02T03:04:05Z");
        elsewhere.addProperty("isActive", false);
        // Keyed by its startedAt so it does not replace the uploaded goal, giving the server two
        // goals for this user.
        GoalApi.goals.get(MFProfile.getInstance().getCurrentUser().getAccessToken()).put("2020-01-02T03:04:05Z", elsewhere);
        // Downloading from Date(0), the epoch, asks for every goal, so both server goals come back
        // and the local count should reach 2.
        BackendGoalTrackingService.downloadGoalTracking(link.app, new Date(0));
        link.await(() -> AppComponent.getInstance().getGoalTrackingProvider().getAllGoalTrackings().size() == 2);
        // The downloaded goal is inactive, so the goal started on this phone must still be the
        // active one.
        assertEquals(goal.getId(), AppComponent.getInstance().getGoalTrackingProvider().getActiveGoalTracking().getId());
        ((DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("ONBOARDING_GOAL")).getDialog().findViewById(R.id.ok).performClick();
        // OK on the onboarding dialog finishes the add screen with RESULT_OK, which the link flow
        // reads as done.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void startNeedsTheFieldsTheRadioAndTheNetworkAndTheSameGoalIsResumedOrCopied() throws Exception {
        WatchLink link = new WatchLink();
        link.signIn();
        // Links a watch whose default set maps the third button's single press to action 1000.
        String serial = linkWithDefaultSet(link, mapping(1000, link.watch.serial), Gesture.SAM_BT3_SINGLE_PRESS);
        // An ended daily goal with the same name and target the form will use, so starting the
        // form's goal meets it as the same goal.
        GoalTracking old = new GoalTracking("Drink water", Frequency.DAILY, 3, PeriodType.UNKNOWN, 0, GoalStatus.ENDED);
        AppComponent.getInstance().getGoalTrackingProvider().saveGoalTracking(old);

        // Built without a DEVICE_ID extra.
        GoalAddActivity screen = Robolectric.buildActivity(GoalAddActivity.class).setup().get();
        GoalAddDetailFragment fragment = (GoalAddDetailFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        fragment.mNameInput.setText("Drink water");
        // Start stays disabled until both the name and the how-often value are filled in.
        assertFalse(fragment.mStartGoal.isEnabled());
        screen.findViewById(R.id.how_often_holder).performClick();
        ((NumberPicker) screen.findViewById(R.id.picker_value)).setValue(3);
        screen.findViewById(R.id.picker_done).performClick();
        assertTrue(fragment.mStartGoal.isEnabled());
        fragment.mForTheNextSwitch.setChecked(true);
        // With the switch on a period is required, so Start is disabled again until one is picked;
        // turning it off restores the daily goal.
        assertFalse(fragment.mStartGoal.isEnabled());
        fragment.mForTheNextSwitch.setChecked(false);

        // With the radio off, Start shows ERROR_BLUETOOTH_CLOSED instead of starting.
        BluetoothAdapter.getDefaultAdapter().disable();
        fragment.mStartGoal.performClick();
        link.idle();
        assertNotNull(fragment.getChildFragmentManager().findFragmentByTag("ERROR_BLUETOOTH_CLOSED"));
        BluetoothAdapter.getDefaultAdapter().enable();
        ConnectivityManager connectivity = (ConnectivityManager) link.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be put back after the no-network case.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Clearing the active network and both the wifi and mobile entries makes the device look
        // offline, so Start shows ERROR_NETWORK.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        fragment.mStartGoal.performClick();
        link.idle();
        assertNotNull(fragment.getChildFragmentManager().findFragmentByTag("ERROR_NETWORK"));
        shadowOf(connectivity).setActiveNetworkInfo(network);

        fragment.mStartGoal.performClick();
        // Resume reuses the ended goal rather than creating another, which the id check below
        // confirms.
        press(link, fragment, "GOAL_CREATE_SAME", R.id.resume_goal);
        link.await(() -> fragment.getChildFragmentManager().findFragmentByTag("ONBOARDING_GOAL") != null);
        assertEquals(old.getId(), AppComponent.getInstance().getGoalTrackingProvider().getActiveGoalTracking().getId());
        // The resumed goal takes the button, so the watch's first mapping is action 1000.
        assertEquals(1000, link.watch.mappings.get(0).getAction());

        GoalAddDetailFragment copy = goalAdd(serial);
        // Drives the presenter directly instead of the views, reaching the same check for an
        // existing goal.
        copy.mPresenter.setTitle("Drink water");
        copy.mPresenter.setGoalFrequency(3, 0);
        copy.mPresenter.startGoal();
        // Not now on the same-goal dialog makes a new goal with the same name, so its id differs
        // from the old one.
        press(link, copy, "GOAL_CREATE_SAME", R.id.not_now);
        GoalTracking made = AppComponent.getInstance().getGoalTrackingProvider().getActiveGoalTracking();
        assertTrue(made.getId() != old.getId());
        assertEquals("Drink water", made.getName());
    }

    @Test
    public void aButtonInAnotherModeAsksFirstYesMapsTheGoalNotNowOpensTheGoalTab() throws Exception {
        WatchLink link = new WatchLink();
        link.signIn();
        // A fixed serial set on the fake watch, so the linked device, the active serial and the
        // saved mappings all agree.
        String serial = "B0A0012345";
        link.watch.serial = serial;
        linkWithDefaultSet(link, mapping(505, serial), Gesture.TRIPLE_PRESS);
        link.app.setActiveDeviceSerial(serial);
        // Saves action 505 for the button locally, so the app sees it as busy with another mode
        // and asks before switching it to the goal.
        AppComponent.getInstance().getMappingRepository().saveMappings(serial, Collections.singletonList(mapping(505, serial)));
        GoalTracking goal = new GoalTracking("Run", Frequency.DAILY, 1, PeriodType.UNKNOWN, 0, GoalStatus.ACTIVE);

        GoalAddDetailFragment notNow = goalAdd(serial);
        // createGoal on a busy button raises GOAL_CREATE_SWITCH before anything is mapped.
        notNow.mPresenter.createGoal(goal);
        press(link, notNow, "GOAL_CREATE_SWITCH", R.id.not_now);
        // Not now leaves the button alone and opens the dashboard with the goal tab's value in the
        // currentTab extra.
        Intent dashboard = shadowOf(notNow.getActivity()).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), dashboard.getComponent().getClassName());
        assertEquals(DashboardTab.TAB_GOAL.getValue(), dashboard.getIntExtra("currentTab", -1));
        // No mapping reached the watch on Not now.
        assertTrue(link.watch.mappings.isEmpty());

        GoalAddDetailFragment yes = goalAdd(serial);
        yes.mPresenter.createGoal(goal);
        // Yes switches the button, so after the onboarding dialog the watch holds action 1000.
        press(link, yes, "GOAL_CREATE_SWITCH", R.id.yes);
        link.await(() -> yes.getChildFragmentManager().findFragmentByTag("ONBOARDING_GOAL") != null);
        assertEquals(1000, link.watch.mappings.get(0).getAction());
    }

    @Test
    public void editingSavesAndUploadsTheGoalANewFrequencyMakesAndMapsANewGoalAndEndGoalFreesTheButton() throws Exception {
        WatchLink link = new WatchLink();
        link.signIn();
        // Links with action 1000 on the triple press and keeps the returned serial.
        String serial = linkWithDefaultSet(link, mapping(1000, link.watch.serial), Gesture.TRIPLE_PRESS);
        GoalTracking goal = new GoalTracking("Run", Frequency.DAILY, 2, PeriodType.UNKNOWN, 0, GoalStatus.ACTIVE);
        // Started rather than only saved, so the edit screen opens an active goal.
        AppComponent.getInstance().getGoalTrackingProvider().startGoalTracking(goal);
        // Set to true so the assertion after saving can tell that the save wrote false; the read
        // below defaults to true, so false means it was really stored.
        AppPreferences.getInstance().setBoolean("goalcelebrationdidshowcompleted", true);
        Intent start = new Intent(link.app, GoalEditActivity.class).putExtra("GOAL_ID", goal.getId());

        Activity screen = Robolectric.buildActivity(GoalEditActivity.class, start).setup().get();
        link.idle();
        // The edit screen shows the stored target 2 before anything changes.
        assertEquals("2 times a day", ((TextView) screen.findViewById(R.id.tv_how_often)).getText().toString());
        screen.findViewById(R.id.ll_how_often).performClick();
        ((NumberPicker) screen.findViewById(R.id.picker_value)).setValue(4);
        screen.findViewById(R.id.picker_done).performClick();
        link.idle();
        // Saving only the target (2 to 4) edits the goal in place and closes the screen without
        // asking.
        screen.findViewById(R.id.btn_save).performClick();
        link.await(screen::isFinishing);
        assertEquals(4, AppComponent.getInstance().getGoalTrackingProvider().getGoalTracking(goal.getId()).getTarget());
        assertFalse(AppPreferences.getInstance().getBoolean("goalcelebrationdidshowcompleted", true));
        link.await(() -> AppComponent.getInstance().getGoalTrackingProvider().getChangedGoalTrackings().isEmpty());
        // The upload reflects the new target once the changed list empties.
        assertEquals(4, GoalApi.goals.get(MFProfile.getInstance().getCurrentUser().getAccessToken()).values().iterator().next().get("target").getAsInt());

        Activity weekly = Robolectric.buildActivity(GoalEditActivity.class, start).setup().get();
        link.idle();
        weekly.findViewById(R.id.ll_how_often).performClick();
        ((NumberPicker) weekly.findViewById(R.id.picker_unit)).setValue(1);
        weekly.findViewById(R.id.picker_done).performClick();
        link.idle();
        weekly.findViewById(R.id.btn_save).performClick();
        GoalEditFragment fragment = (GoalEditFragment) ((GoalEditActivity) weekly).getSupportFragmentManager().findFragmentById(R.id.content);
        link.await(() -> fragment.getChildFragmentManager().findFragmentByTag("GOAL_CHANGE_FREQUENCY") != null);
        ((DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("GOAL_CHANGE_FREQUENCY")).getDialog().findViewById(R.id.btn_yes).performClick();
        link.await(weekly::isFinishing);
        GoalTracking created = AppComponent.getInstance().getGoalTrackingProvider().getActiveGoalTracking();
        assertEquals(Frequency.WEEKLY, created.getFrequency());
        assertEquals(GoalStatus.ENDED, AppComponent.getInstance().getGoalTrackingProvider().getGoalTracking(goal.getId()).getStatus());
        // The new goal takes over the button, and the mapping's extra is its own createdAt % 255,
        // not the old goal's.
        assertEquals(1000, link.watch.mappings.get(0).getAction());
        assertEquals(String.valueOf(created.getCreatedAt() % 255), link.watch.mappings.get(0).getExtraInfo());

        // putExtra changes the shared intent so this screen opens the new goal.
        Activity end = Robolectric.buildActivity(GoalEditActivity.class, start.putExtra("GOAL_ID", created.getId())).setup().get();
        link.idle();
        // End goal clears the active goal and frees the button.
        end.findViewById(R.id.ln_goal_end).performClick();
        link.await(end::isFinishing);
        assertNull(AppComponent.getInstance().getGoalTrackingProvider().getActiveGoalTracking());
        // Freeing the button may either remove the mapping or put another action on it, so either
        // outcome is accepted.
        link.await(() -> link.watch.mappings.isEmpty() || link.watch.mappings.get(0).getAction() != 1000);
    }

    /** From the dashboard's goal tab, its menu's edit screen and End goal. */
    private static void endGoal(WatchLink link, DashboardActivity dashboard) throws Exception {
        // Opens the edit screen of the active goal through the goal tab's right menu, then ends
        // the goal there.
        AppStart.tapTab(dashboard, DashboardTab.TAB_GOAL);
        dashboard.btnRightMenu.performClick();
        ((ViewGroup) shadowOf(link.app).getLatestPopupWindow().getContentView()).getChildAt(1).performClick();
        Activity edit = AppStart.follow(dashboard);
        edit.findViewById(R.id.ln_goal_end).performClick();
        // The edit screen finishes once the goal has ended, so waiting for that lets callers check
        // the mappings.
        link.await(edit::isFinishing);
    }

    // From the dashboard: after End goal the link screen's goal row offers a new goal again;
    // The goal resumed from the past goals carries its id to the button, and End goal frees that button again
    @Test
    public void afterEndGoalTheLinkScreenOffersANewGoalAndTheResumedGoalEndsAgain() throws Exception {
        WatchLink link = new WatchLink();
        // Creates and logs into a new account with a full profile, so the dashboard opens without
        // asking for one.
        AppStart.logIn(AppStart.createAccount("secret", "{\"firstName\":\"Ann\",\"lastName\":\"Lee\",\"birthday\":\"1990-01-01\","
                + "\"unitsHeight\":\"METRIC\",\"heightInCentimeters\":170,\"weightInGrams\":60000}"), "secret");
        // Three mappings in the default set; only action 1000 is the goal's, the other two show
        // that End goal touches just that one.
        link.linkWithDefaultSet(WatchLink.mapping(2004, Gesture.SAM_BT1_PRESSED), WatchLink.mapping(2005, Gesture.SAM_BT2_SINGLE_PRESS),
                WatchLink.mapping(1000, Gesture.SAM_BT3_SINGLE_PRESS));
        DashboardActivity first = (DashboardActivity) AppStart.launch();
        AppStart.tapTab(first, DashboardTab.TAB_GOAL);
        first.findViewById(R.id.btn_add_goal).performClick();
        GoalAddActivity add = (GoalAddActivity) AppStart.follow(first);
        GoalAddDetailFragment fragment = (GoalAddDetailFragment) add.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        fragment.mNameInput.setText("Drink water");
        add.findViewById(R.id.how_often_holder).performClick();
        // Done without changing the picker keeps its default value, which is enough for Start.
        add.findViewById(R.id.picker_done).performClick();
        fragment.mStartGoal.performClick();
        press(link, fragment, "ONBOARDING_GOAL", R.id.ok);
        // The goal's mapping is checked as the last mapping, since the other defaults may come
        // before it.
        assertEquals(1000, link.watch.mappings.get(link.watch.mappings.size() - 1).getAction());

        DashboardActivity dashboard = (DashboardActivity) AppStart.launch();
        endGoal(link, dashboard);
        // Ending the goal removed every mapping from the watch.
        assertTrue(link.watch.mappings.isEmpty());

        dashboard.findViewById(R.id.bt_menu_toggle).performClick();
        // The seventh entry of the navigation list is expected to open LinkActivity, as the cast
        // after follow requires.
        dashboard.navAdapter.getView(6, null, dashboard.navItemList).findViewById(R.id.rl_custom_list_item).performClick();
        LinkActivity screen = (LinkActivity) AppStart.follow(dashboard);
        link.idle();
        LinkFragment linkScreen = (LinkFragment) screen.getSupportFragmentManager().findFragmentById(R.id.content);
        // With no active goal, the goal row opens the LINK_CREATE_GOAL dialog.
        linkScreen.mGoalTracking.performClick();
        link.idle();
        assertNotNull(linkScreen.getChildFragmentManager().findFragmentByTag("LINK_CREATE_GOAL"));

        DashboardActivity again = (DashboardActivity) AppStart.launch();
        AppStart.tapTab(again, DashboardTab.TAB_GOAL);
        ((ViewGroup) again.findViewById(R.id.ll_past_goals)).getChildAt(0).performClick();
        Activity past = AppStart.follow(again);
        past.findViewById(R.id.btn_start_goal).performClick();
        // Starting the goal is asynchronous; it ends by starting another activity, so that is
        // waited for before reading the active goal.
        link.await(() -> shadowOf(past).peekNextStartedActivity() != null);
        GoalTracking resumed = AppComponent.getInstance().getGoalTrackingProvider().getActiveGoalTracking();
        // The resumed goal keeps its own createdAt, so the extra on the button is that value mod
        // 255.
        assertEquals(String.valueOf(resumed.getCreatedAt() % 255), link.watch.mappings.get(link.watch.mappings.size() - 1).getExtraInfo());
        // The activity started by the past goal's screen is expected to be the dashboard, where
        // the goal is ended again.
        DashboardActivity last = (DashboardActivity) AppStart.follow(past);
        endGoal(link, last);
        // Ending again frees the button: no mapping on the watch carries action 1000.
        for (Mapping mapping : link.watch.mappings) {
            assertTrue(mapping.getAction() != 1000);
        }
        // the dashboards stay registered for broadcasts until paused, across tests too; their goal downloads answer here
        first.onPause();
        dashboard.onPause();
        again.onPause();
        last.onPause();
        // Lets pending work from the paused dashboards finish before the next test.
        AppStart.settle();
    }

    // From the goal tab
    @Test
    public void theCelebrationEndsTheGoalHandingBackItsMappingOrKeepsGoing() throws Exception {
        WatchLink link = new WatchLink();
        link.signIn();
        String serial = link.link();
        // A daily goal with a period of two days.
        GoalTracking goal = new GoalTracking("Drink water", Frequency.DAILY, 2, PeriodType.DAY, 2, GoalStatus.ACTIVE);
        // Created three days back: 3 * 24 * 3600 * 1000L is 259,200,000 ms, more than the two-day
        // period, so the goal's period is over when the tab opens; the trailing L keeps the
        // product a long.
        goal.setCreatedAt(System.currentTimeMillis() - 3 * 24 * 3600 * 1000L);
        AppComponent.getInstance().getGoalTrackingProvider().startGoalTracking(goal);
        // Saves action 1000 for the button locally, so the celebration has a mapping to hand back.
        AppComponent.getInstance().getMappingRepository().saveMappings(serial, Collections.singletonList(mapping(1000, serial)));

        // the goal tab celebrates a goal whose period is over, once
        Intent tab = new Intent(link.app, DashboardActivity.class).putExtra("currentTab", DashboardTab.TAB_GOAL.getValue());
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, tab).setup().get();
        link.idle();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        // The dashboard may start other activities first, so they are skipped until the
        // celebration's intent is found.
        while (next != null && !GoalCelebrationActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(dashboard).getNextStartedActivity();
        }
        assertNotNull(next);
        // The celebration is built from the dashboard's intent so it gets the same extras.
        Activity screen = Robolectric.buildActivity(GoalCelebrationActivity.class, next).setup().get();
        link.idle();
        assertTrue(((TextView) screen.findViewById(R.id.tv_goal_celebration_description)).getText().toString().contains("Drink water"));
        // The left button ends the goal: result code 100 with the button's mapping in the MAPPING
        // extra, and no active goal left.
        screen.findViewById(R.id.btn_goal_celebration_left_side).performClick();
        assertEquals(100, shadowOf(screen).getResultCode());
        assertEquals(1000, ((Mapping) shadowOf(screen).getResultIntent().getParcelableExtra("MAPPING")).getAction());
        assertNull(AppComponent.getInstance().getGoalTrackingProvider().getActiveGoalTracking());

        link.idle();
        // Built with no intent, the celebration still offers the right button, which finishes with
        // result code 101.
        screen = Robolectric.buildActivity(GoalCelebrationActivity.class).setup().get();
        screen.findViewById(R.id.btn_goal_celebration_right_side).performClick();
        assertEquals(101, shadowOf(screen).getResultCode());
        link.idle();
    }

    @Test
    public void theSwitchNoteNamesTheButtonsModeAndYesStartsAGoal() throws Exception {
        final WatchLink link = new WatchLink();
        String serial = "B0A0012345";
        // Saves action 506 for the button, so the note's text is built from that mapping.
        AppComponent.getInstance().getMappingRepository().saveMappings(serial, Collections.singletonList(mapping(506, serial)));
        Intent start = new Intent(link.app, SwitchToGoalTrackingNoteActivity.class).putExtra("serial_number", serial);

        final Activity note = Robolectric.buildActivity(SwitchToGoalTrackingNoteActivity.class, start).setup().get();
        final TextView description = note.findViewById(R.id.tv_switch_goal_tracking_description);
        // The description is filled in asynchronously, so the test waits for the mode's name to
        // show.
        link.await(() -> description.getText().toString().contains("Take a selfie"));
        // Not now closes the note with RESULT_OK.
        note.findViewById(R.id.btn_not_now).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(note).getResultCode());
        assertTrue(note.isFinishing());

        Activity yes = Robolectric.buildActivity(SwitchToGoalTrackingNoteActivity.class, start).setup().get();
        yes.findViewById(R.id.btn_yes).performClick();
        // Yes opens the add form for a result with request code 2000.
        ShadowActivity.IntentForResult goalAdd = shadowOf(yes).getNextStartedActivityForResult();
        assertEquals(GoalAddActivity.class.getName(), goalAdd.intent.getComponent().getClassName());
        assertEquals(2000, goalAdd.requestCode);
        // Even a cancelled add form leads the note to finish with RESULT_OK.
        shadowOf(yes).receiveResult(goalAdd.intent, Activity.RESULT_CANCELED, null);
        assertEquals(Activity.RESULT_OK, shadowOf(yes).getResultCode());
    }

    // Needs the dashboard: DashboardActivity hosting the goal tab
    @Test
    public void theGoalTabPagesTheGoalsDaysAndReportsTheDayPagedTo() throws Exception {
        WatchLink link = new WatchLink();
        link.signIn();
        link.link();
        GoalTracking goal = new GoalTracking("Run", Frequency.DAILY, 2, PeriodType.UNKNOWN, 0, GoalStatus.ACTIVE);
        // Created three days back (259,200,000 ms), so the tab has past days to page through.
        goal.setCreatedAt(System.currentTimeMillis() - 3 * 24 * 3600 * 1000L);
        AppComponent.getInstance().getGoalTrackingProvider().startGoalTracking(goal);

        Intent start = new Intent(link.app, DashboardActivity.class).putExtra("currentTab", DashboardTab.TAB_GOAL.getValue());
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class, start).setup();
        DashboardActivity screen = controller.get();
        link.idle();
        // Keeps the last DashboardGoalFragment among the manager's fragments; the cast after the
        // test stays null if none is found.
        DashboardGoalFragment tab = null;
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            tab = fragment instanceof DashboardGoalFragment ? (DashboardGoalFragment) fragment : tab;
        }
        // A goal started three days ago is expected to have four pages.
        assertEquals(4, tab.pagerFragment.pages.size());
        // The selected day starts at today, in DateUtils2's key format.
        assertEquals(DateUtils2.formatDateKey(new Date()), tab.getSelectedDateString());
        // Page 2 is expected to be yesterday, one day (86,400,000 ms) before now.
        tab.pagerFragment.viewPager.smoothScrollToPosition(2);
        link.idle();
        assertEquals(DateUtils2.formatDateKey(new Date(System.currentTimeMillis() - 24 * 3600 * 1000L)), tab.getSelectedDateString());
        // After recreation the view is read from controller.get(), the new instance, where the
        // count shows 0 of the target 2.
        controller.recreate(); // a rotation
        link.idle();
        assertEquals("0 of 2", ((TextView) controller.get().findViewById(R.id.tv_goal_count)).getText().toString());
        // Pausing the recreated dashboard stops its broadcast receivers before the next test.
        controller.pause();
    }

    @Test
    public void aPastGoalShowsItsHistoryResumesMappedToTheButtonAndIsDeleted() throws Exception {
        WatchLink link = new WatchLink();
        link.signIn();
        String serial = linkWithDefaultSet(link, mapping(1000, link.watch.serial), Gesture.SAM_BT3_SINGLE_PRESS);
        // An ended goal, so the detail screen shows it as a past goal that can be started again.
        GoalTracking goal = new GoalTracking("Walk", Frequency.DAILY, 3, PeriodType.UNKNOWN, 0, GoalStatus.ENDED);
        AppComponent.getInstance().getGoalTrackingProvider().saveGoalTracking(goal);
        Intent start = new Intent(link.app, GoalDetailActivity.class).putExtra("GOAL_ID", goal.getId());

        ActivityController<GoalDetailActivity> controller = Robolectric.buildActivity(GoalDetailActivity.class, start).setup();
        link.idle();
        assertEquals("Walk", ((TextView) controller.get().findViewById(R.id.tv_goal_name)).getText().toString());
        controller.recreate(); // a rotation
        link.idle();
        Activity screen = controller.get();
        assertEquals("Walk", ((TextView) screen.findViewById(R.id.tv_goal_name)).getText().toString());
        // With the radio off, starting the goal shows ERROR_BLUETOOTH_CLOSED and leaves no active
        // goal.
        BluetoothAdapter.getDefaultAdapter().disable();
        screen.findViewById(R.id.btn_start_goal).performClick();
        link.idle();
        GoalDetailFragment detail = (GoalDetailFragment) ((GoalDetailActivity) screen).getSupportFragmentManager().findFragmentById(R.id.content);
        assertNotNull(detail.getChildFragmentManager().findFragmentByTag("ERROR_BLUETOOTH_CLOSED"));
        assertNull(AppComponent.getInstance().getGoalTrackingProvider().getActiveGoalTracking());
        BluetoothAdapter.getDefaultAdapter().enable();
        // With the radio back on, the goal resumes with its own id, opens the dashboard and maps
        // the button with createdAt % 255 as the extra.
        screen.findViewById(R.id.btn_start_goal).performClick();
        link.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(DashboardActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(goal.getId(), AppComponent.getInstance().getGoalTrackingProvider().getActiveGoalTracking().getId());
        assertEquals(1000, link.watch.mappings.get(0).getAction());
        assertEquals(String.valueOf(goal.getCreatedAt() % 255), link.watch.mappings.get(0).getExtraInfo());

        // A fresh detail screen for the same goal to delete it.
        GoalDetailActivity delete = Robolectric.buildActivity(GoalDetailActivity.class, start).setup().get();
        link.idle();
        // Delete first shows the GOAL_DELETE dialog; only its delete button removes the goal.
        delete.findViewById(R.id.ln_goal_delete).performClick();
        link.idle();
        GoalDetailFragment fragment = (GoalDetailFragment) delete.getSupportFragmentManager().findFragmentById(R.id.content);
        ((DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("GOAL_DELETE")).getDialog().findViewById(R.id.btn_delete_goal).performClick();
        // The screen moves on to another activity after the delete, so that is waited for before
        // checking the goal is gone.
        link.await(() -> shadowOf(delete).peekNextStartedActivity() != null);
        assertNull(AppComponent.getInstance().getGoalTrackingProvider().getGoalTracking(goal.getId()));
    }
}
