/*
 * Checks Localization.getStringFromResource after AppStart.launch: it returns the packaged string,
 * prefers a StringCache entry stored under the resource's name, and gives an empty string for
 * resource id 0.
 */
package com.solrerio;

import com.chaps.connected.R;
import com.portfolio.platform.AppStart;
import com.portfolio.platform.PortfolioApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** L2: the packaged text, or the downloaded one that StringCache holds, without backslashes. */
@RunWith(RobolectricTestRunner.class)
public class LocalizationTest {
    @Test
    public void packagedTextOrCachedOverride() {
        AppStart.launch();
        PortfolioApp app = PortfolioApp.getInstance();
        assertEquals(app.getString(R.string.error_general), Localization.getStringFromResource(app, R.string.error_general));
        // The cached text holds an escaped comma; the lookup must drop the backslash and keep the
        // comma.
        StringCache.getInstance().put("error_general", "Oops\\, again");
        assertEquals("Oops, again", Localization.getStringFromResource(app, R.string.error_general));
        assertEquals("", Localization.getStringFromResource(app, 0));
    }
}
