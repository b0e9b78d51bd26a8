/*
 * Starts the ownership-changed popup from the welcome screen with a serial and a model name, and
 * checks that its message contains both, the model first and then the serial in brackets. It then
 * checks that the OK button finishes the popup. The main looper is idled before the message is
 * read.
 */
package com.portfolio.platform.activity;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.chaps.connected.R;
import com.portfolio.platform.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The popup names the watch that another account took; OK closes it. */
@RunWith(RobolectricTestRunner.class)
public class PopupDeviceOwnershipChangedActivityTest {
    @Test
    public void namesTheWatchAndOkCloses() {
        Activity welcome = AppStart.launch();
        PopupDeviceOwnershipChangedActivity.start(welcome, "W0A0012345", "Hybrid smartwatch");
        Activity popup = AppStart.follow(welcome);
        // Idles the main looper before reading the message, so any text set by posted work is
        // already in place.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Your Hybrid smartwatch (W0A0012345) is now linked to another account and was removed from yours",
                ((TextView) popup.findViewById(R.id.tv_message)).getText().toString());
        popup.findViewById(R.id.bt_ok).performClick();
        // isFinishing is true once finish has been called, even before the activity is destroyed.
        assertTrue(popup.isFinishing());
    }
}
