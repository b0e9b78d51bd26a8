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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E4 (its last step): a 3-day streak shows its celebration, whose animation starts 500 ms later; close leaves it. */
@RunWith(RobolectricTestRunner.class)
public class WeekStreakActivityTest {
    @Test
    public void aThreeDayStreakPlaysItsAnimation() {
        Activity welcome = AppStart.launch();
        BaseWeekStreakActivity.start(welcome, 1);
        WeekStreakActivity screen = (WeekStreakActivity) AppStart.follow(welcome);
        assertEquals("You met your step goal 3 days in a row!", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("celebration_3_days", screen.animationImageView.getContentDescription());
        assertFalse(screen.animationImageView.isRunning());

        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        assertTrue(screen.animationImageView.isRunning());
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(101, screen.animationImageView.getFrame());
        assertFalse(screen.animationImageView.isRunning());

        screen.findViewById(R.id.btn_close).performClick();
        assertTrue(screen.isFinishing());
    }
}
