/*
 * Tests the vibration strength screen with a linked watch as the active device. Opened with
 * strength 75, the screen marks Medium as active. Tapping Light sends 50 to the watch, stores 50
 * for that serial in the preferences, and moves the mark. When the watch is out of range, tapping
 * Strong opens the error screen and keeps 50 stored. With no active serial the screen finishes
 * while it is being created.
 */
package com.portfolio.platform.activity.setting;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckedTextView;

import com.portfolio.platform.WatchLink;
import com.portfolio.platform.activity.ErrorOnboardingActivity;
import com.solrerio.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The vibration strength screen, with the watch stand-in linked as the active watch.
 */
@RunWith(RobolectricTestRunner.class)
public class VibrationStrengthTest {
    @Test
    public void aTapSetsTheWatchAndARefusalOpensTheErrorScreen() throws Exception {
        WatchLink link = new WatchLink();
        String serial = link.link();
        link.app.setActiveDeviceSerial(serial);
        // The VIBRATION_STRENGTH extra of 75 is what marks Medium active; with Light at 50 below,
        // the levels in these assertions run Light 50, Medium 75.
        SettingVibrationStrengthActivity screen = SettingScreens.open(SettingVibrationStrengthActivity.class, new Intent().putExtra("VIBRATION_STRENGTH", 75));
        assertEquals(Arrays.asList("Light", "Medium [active]", "Strong"), levels(screen.recyclerView));

        // The first row is Light; the test waits until the watch holds 50 and lets pending work
        // finish before reading the preference and the list.
        screen.recyclerView.getChildAt(0).performClick();
        link.await(() -> link.watch.vibeStrength == 50);
        link.idle();
        assertEquals(50, AppPreferences.getInstance().getVibrationStrength(serial));
        assertEquals(Arrays.asList("Light [active]", "Medium", "Strong"), levels(screen.recyclerView));

        // With the watch out of range the write to it fails, so the tap on Strong, the third row,
        // ends on the error screen and the stored strength stays 50.
        link.watch.inRange = false;
        screen.recyclerView.getChildAt(2).performClick();
        link.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent error = shadowOf(screen).getNextStartedActivity();
        assertEquals(ErrorOnboardingActivity.class.getName(), error.getComponent().getClassName());
        assertEquals(50, AppPreferences.getInstance().getVibrationStrength(serial));

        // With an empty active serial there is no watch to set, and the screen finishes during
        // setup.
        link.app.setActiveDeviceSerial("");
        assertTrue(SettingScreens.open(SettingVibrationStrengthActivity.class, new Intent()).isFinishing());
    }

    /**
     * Calls rows only for its measure and layout side effects, then reads each child as a
     * CheckedTextView and tags the checked one with " [active]".
     */
    private static List<String> levels(RecyclerView list) {
        SettingScreens.rows(list);
        String[] levels = new String[list.getChildCount()];
        for (int i = 0; i < levels.length; i++) {
            CheckedTextView row = (CheckedTextView) list.getChildAt(i);
            levels[i] = row.getText() + (row.isChecked() ? " [active]" : "");
        }
        return Arrays.asList(levels);
    }
}
