/*
 * Tests how the countdown screens work with a linked watch: the track switch, the delete
 * confirmation and the add flow. Each test links a watch through linkedWatch, saves or creates a
 * countdown, then drives the screens and checks both the app's records and the watch's
 * countDownEnd. Failures are simulated by turning Bluetooth off or setting the watch out of range.
 * Each failure must change nothing and must start ErrorOnboardingActivity with the matching error.
 */
package com.portfolio.platform.activity.countdown;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;

import com.chaps.connected.R;
import com.portfolio.platform.WatchLink;
import com.portfolio.platform.activity.ErrorOnboardingActivity;
import com.solrerio.CountDownHelper;
import com.solrerio.CountDownNavigation;
import com.solrerio.wearables.fsl.countdown.CountDown;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


import static com.portfolio.platform.WatchLink.awaitTicking;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The countdown on a linked Sam watch: tracking it there, and deleting one that it tracks.
 */
@RunWith(RobolectricTestRunner.class)
public class CountDownWatchTest {
    @Test
    public void theSwitchTracksTheCountdownOnTheWatchAndARefusalOrBluetoothOffFlipsNothingThere() throws Exception {
        // The countdown is saved before the screen is built, so the screen opens on this one-hour
        // (3,600,000 ms) countdown.
        WatchLink link = linkedWatch();
        CountDown trip = CountDownTest.save("trip", 3600000L);
        CountDownActivity screen = Robolectric.buildActivity(CountDownActivity.class).setup().get();
        SwitchCompat track = (SwitchCompat) screen.findViewById(R.id.sc_track_on_watch);
        assertTrue(track.isShown());

        track.performClick();
        awaitTracked(trip, true);
        assertEquals(trip.getEndedAt(), link.watch.countDownEnd);
        assertTrue(track.isChecked());

        // With the watch out of range, the click tries to stop tracking. The switch must spring
        // back to checked, and the record must stay tracked.
        link.watch.inRange = false;
        track.performClick();
        awaitTicking(() -> track.isChecked());
        assertTrue(CountDownHelper.isTrackedOnWatch(trip.getUri()));
        // The pairing error is started from the application context, not from the screen, so it is
        // read from the application's shadow.
        assertError(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), ErrorOnboardingActivity.Error.ERROR_DEVICE_PAIRING_CONNECT);

        link.watch.inRange = true;
        // In range but with Bluetooth off, the click is refused at once with no wait. The watch
        // keeps the same end time, and this error is started by the screen itself.
        BluetoothAdapter.getDefaultAdapter().disable();
        track.performClick();
        assertEquals(trip.getEndedAt(), link.watch.countDownEnd);
        assertError(shadowOf(screen).getNextStartedActivity(), ErrorOnboardingActivity.Error.ERROR_BLUETOOTH_CLOSED);
    }

    @Test
    public void aCountdownTrackedOnTheWatchIsStoppedThereBeforeItIsDeleted() throws Exception {
        WatchLink link = linkedWatch();
        CountDown trip = CountDownTest.save("trip", 3600000L);
        CountDownHelper.setTrackedOnWatch(trip.getUri(), true);
        link.watch.countDownEnd = trip.getEndedAt();
        ActivityController<CountDownActivity> controller = Robolectric.buildActivity(CountDownActivity.class).setup();
        CountDownTest.chooseMenuItem(controller.get(), "Delete countdown");
        // The delete menu item only starts the confirmation screen. Its intent is kept and the
        // countdown screen is torn down, so the confirmation runs on its own.
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller.pause().stop().destroy();

        // First failure: Bluetooth off. The countdown must still exist afterwards, so nothing is
        // deleted before the watch is reached.
        BluetoothAdapter.getDefaultAdapter().disable();
        ConfirmDeleteCountDownActivity confirm = Robolectric.buildActivity(ConfirmDeleteCountDownActivity.class, asked).setup().get();
        confirm.findViewById(R.id.bt_delete_countdown).performClick();
        assertError(shadowOf(confirm).getNextStartedActivity(), ErrorOnboardingActivity.Error.ERROR_BLUETOOTH_CLOSED);
        assertNotNull(CountDownTest.provider().getActiveCountDown());

        BluetoothAdapter.getDefaultAdapter().enable();
        link.watch.inRange = false;
        confirm.findViewById(R.id.bt_delete_countdown).performClick();
        awaitTicking(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        assertError(shadowOf(confirm).getNextStartedActivity(), ErrorOnboardingActivity.Error.ERROR_DEVICE_PAIRING_CONNECT);
        assertNotNull(CountDownTest.provider().getActiveCountDown());

        // Back in range, the delete goes through. The watch is cleared (end 0), then the countdown
        // and its tracked flag are gone.
        link.watch.inRange = true;
        confirm.findViewById(R.id.bt_delete_countdown).performClick();
        awaitTicking(() -> confirm.isFinishing());
        assertEquals(0, link.watch.countDownEnd);
        assertNull(CountDownTest.provider().getActiveCountDown());
        assertFalse(CountDownHelper.isTrackedOnWatch(trip.getUri()));
    }

    @Test
    public void yesOnALinkedWatchStartsTheNewCountdownThere() throws Exception {
        final WatchLink link = linkedWatch();
        CountDownNavigation.openAddCountDown(link.app);
        BaseAddCountDownDetailActivity add = (BaseAddCountDownDetailActivity) CountDownTest.nextOfApp();
        add.etName.setText("party");
        add.findViewById(R.id.bt_save).performClick();
        // Saving leads to a follow-up screen whose yes button starts the new countdown on the
        // watch.
        CountDownTest.next(add).findViewById(R.id.bt_yes).performClick();
        final CountDown party = CountDownTest.provider().getActiveCountDown();
        // Polls until the watch holds exactly the saved countdown's end time.
        awaitTicking(() -> link.watch.countDownEnd == party.getEndedAt());
        assertTrue(CountDownHelper.isTrackedOnWatch(party.getUri()));
    }

    /**
     * Creates the simulated watch link. The serial returned by link() is made the app's active
     * device, so the screens treat this watch as linked.
     */
    private static WatchLink linkedWatch() throws Exception {
        WatchLink link = new WatchLink();
        link.app.setActiveDeviceSerial(link.link());
        return link;
    }

    /**
     * Waits until the stored tracked-on-watch flag for the countdown's URI equals the wanted
     * value.
     */
    private static void awaitTracked(final CountDown countDown, final boolean tracked) throws Exception {
        awaitTicking(() -> CountDownHelper.isTrackedOnWatch(countDown.getUri()) == tracked);
    }

    /**
     * Checks that the intent opens ErrorOnboardingActivity and that its EXTRA_ERROR extra holds
     * the expected error value.
     */
    private static void assertError(Intent intent, ErrorOnboardingActivity.Error error) {
        assertEquals(ErrorOnboardingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(error, intent.getSerializableExtra(ErrorOnboardingActivity.EXTRA_ERROR));
    }
}
