/*
 * Opens the streak celebration from the welcome screen and checks its title, the delayed start of
 * its animation on the main looper, and its close button.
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

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A 3-day streak shows its celebration, whose animation (the 3-day frames) starts 500 ms later; close leaves it. */
@RunWith(RobolectricTestRunner.class)
public class WeekStreakActivityTest {
    @Test
    public void aThreeDayStreakPlaysItsAnimation() {
        Activity welcome = AppStart.launch();
        // With 1 the screen shows the three-day title asserted below.
        BaseWeekStreakActivity.start(welcome, 1);
        WeekStreakActivity screen = (WeekStreakActivity) AppStart.follow(welcome);
        assertEquals("You met your step goal 3 days in a row!", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        // No frames are set until the delayed start runs.
        assertNull(screen.animationImageView.getDrawable());

        // The main looper is paused, so its clock is moved 500 ms to run the posted start.
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        assertNotNull(screen.animationImageView.getDrawable());

        screen.findViewById(R.id.btn_close).performClick();
        assertTrue(screen.isFinishing());
    }
}
