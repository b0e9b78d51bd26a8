/*
 * Checks that replacing the app package migrates the state an older version left behind. The test
 * signs in, links a watch, stores two button mappings and writes preferences the way the old
 * version kept them. It then sends the package-replaced broadcast and waits for the app to go
 * idle, so that the receiver and any work it starts have finished before the assertions read the
 * migrated values.
 */
package com.portfolio.platform.receiver;

import android.content.Context;
import android.content.Intent;

import com.evlaria.frameworks.buttonservice.model.Mapping;
import com.portfolio.platform.WatchLink;
import com.solrerio.AppComponent;
import com.solrerio.AppPreferences;
import com.solrerio.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The package-replaced broadcast runs the migration of the data that an older version kept. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeReceiverTest {
    @Test
    public void anUpgradeFromAnOldVersionMigratesWhatsNewInstallTimeAndLinkState() throws Exception {
        WatchLink link = new WatchLink();
        link.signIn();
        String serial = link.link();
        link.app.setActiveDeviceSerial(serial);
        AppComponent.getInstance().getMappingRepository().saveMappings(serial, Arrays.asList(new Mapping(1000), new Mapping(1001)));
        // as version 1.4.0 left it: its link switch for all devices on, what's new seen
        AppPrefs.setLastAppVersionName(link.app, "1.4.0");
        AppPrefs.setWhatsNewShowed(link.app, true);
        // The link state is written straight into the raw preference file under one key for all
        // devices, while the check below reads it back per serial.
        link.app.getSharedPreferences("app_preferences", Context.MODE_PRIVATE).edit().putInt("link_state", 2).commit();
        AppPreferences.getInstance().setLong("lastSyncTimeSuccess", 1000);

        // Setting the package delivers the broadcast only to this app, as the system does for its
        // own replaced package.
        link.app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(link.app.getPackageName()));
        // Without idling, the receiver's work could still be queued and the assertions would see
        // the pre-migration values.
        link.idle();

        assertFalse(AppPrefs.isWhatsNewShowed(link.app));
        assertTrue(AppPreferences.getInstance().getLong("install_time", 0) > 0);
        assertEquals(2, AppPreferences.getInstance().getLinkState(serial));
        // Both stored mappings are pushed to the watch again after the upgrade.
        assertEquals(2, link.watch.mappings.size());
        // The default of -1 tells a missing key apart from the value 0 that the migration writes.
        assertEquals(0, AppPreferences.getInstance().getLong("lastSyncTimeSuccess", -1));
    }
}
