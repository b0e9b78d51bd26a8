/*
 * Opens the replace-battery screen for one serial and checks its title and subtitle. Both are
 * derived from the serial alone: the model name in the title and the battery type in the subtitle.
 * Each of the two links opens a page whose title repeats the link's text and whose web view loads
 * a URL carrying the serial. The `open` helper does the clicking, follows to the page and returns
 * the URL it loaded.
 */
package com.portfolio.platform.activity;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.chaps.connected.R;
import com.portfolio.platform.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The replace-battery screen names the watch and its battery, and opens the shop and the instructions. */
@RunWith(RobolectricTestRunner.class)
public class ReplaceBatteryActivityTest {
    @Test
    public void namesWatchAndBatteryAndOpensItsPages() {
        Activity welcome = AppStart.launch();
        // Only the serial is passed in; the model name and battery type in the texts below come
        // from the activity's own handling of that serial.
        ReplaceBatteryActivity.start(welcome, "S0B0054321");
        ReplaceBatteryActivity screen = (ReplaceBatteryActivity) AppStart.follow(welcome);
        assertEquals("Your Slim hybrid smartwatch needs a new battery", screen.titleText.getText().toString());
        assertEquals("It takes a CR2016 coin cell battery", screen.subtitleText.getText().toString());

        // Both URLs share one path prefix and differ in their last segment, each with the serial
        // as a query parameter.
        assertEquals("https://www.example.com/en/replace-battery/shop?serial=S0B0054321", open(screen, R.id.tv_shop_batteries));
        assertEquals("https://www.example.com/en/replace-battery/instructions?serial=S0B0054321", open(screen, R.id.tv_instructions));
    }

    /**
     * Clicks the link, follows to the page it starts, asserts that the page title equals the link
     * text, and returns the URL last loaded by the page's web view.
     */
    private static String open(Activity screen, int viewId) {
        screen.findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Activity page = AppStart.follow(screen);
        assertEquals(((TextView) screen.findViewById(viewId)).getText().toString(),
                ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        return shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
    }
}
