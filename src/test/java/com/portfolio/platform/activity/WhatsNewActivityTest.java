/*
 * Opens the what's-new screen from the welcome screen for a version string and checks its single
 * page and its close button.
 */
package com.portfolio.platform.activity;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.chaps.connected.R;
import com.portfolio.platform.AppStart;
import com.solrerio.BaseWhatsNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WhatsNewActivityTest {
    @Test
    public void showsItsPagesUntilClosed() {
        Activity welcome = AppStart.launch();
        BaseWhatsNewActivity.start(welcome, "1.16.0");
        Activity screen = AppStart.follow(welcome);
        assertTrue(screen instanceof WhatsNewActivity);
        ViewPager pager = (ViewPager) screen.findViewById(R.id.view_pager);
        // One page, whose view is a TextView holding the alarms text.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(screen.getString(R.string.whats_new_alarms), ((TextView) pager.getChildAt(0)).getText().toString());
        screen.findViewById(R.id.bt_close).performClick();
        assertTrue(screen.isFinishing());
    }
}
