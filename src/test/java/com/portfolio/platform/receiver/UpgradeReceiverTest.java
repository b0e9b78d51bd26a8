package com.portfolio.platform.receiver;

import android.content.Context;
import android.content.Intent;

import com.evlaria.frameworks.buttonservice.enums.MFDeviceFamily;
import com.evlaria.frameworks.buttonservice.model.Mapping;
import com.evlaria.frameworks.common.enums.Gesture;
import com.portfolio.platform.data.source.FavoriteMappingSetProvider;
import com.portfolio.platform.model.link.FeatureLink;
import com.portfolio.platform.WatchLink;
import com.solrerio.AppComponent;
import com.solrerio.AppPreferences;
import com.solrerio.AppPrefs;
import com.solrerio.MappingUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** E11: the package-replaced broadcast runs the migration of the data that an older version kept. */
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
        link.app.getSharedPreferences("app_preferences", Context.MODE_PRIVATE).edit().putInt("link_state", 2).commit();
        AppPreferences.getInstance().setLong("lastSyncTimeSuccess", 1000);

        link.app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(link.app.getPackageName()));
        link.idle();

        assertFalse(AppPrefs.isWhatsNewShowed(link.app));
        assertTrue(AppPreferences.getInstance().getLong("install_time", 0) > 0);
        assertEquals(2, AppPreferences.getInstance().getLinkState(serial));
        assertEquals(2, link.watch.mappings.size());
        assertEquals(0, AppPreferences.getInstance().getLong("lastSyncTimeSuccess", -1));
    }

    private static Mapping mapping(String serial, int action, Gesture gesture) {
        Mapping mapping = new Mapping(action);
        mapping.setDeviceId(serial);
        mapping.setDeviceFamily(MFDeviceFamily.DEVICE_FAMILY_SAM.name());
        mapping.setGesture(gesture);
        return mapping;
    }

    // E11: with no version name kept, the mappings move into a mapping set
    @Test
    public void mappingsKeptBeforeMappingSetsBecomeTheActiveSetWithoutTheLockedOnes() throws Exception {
        WatchLink link = new WatchLink();
        link.signIn();
        String serial = link.link();
        link.app.setActiveDeviceSerial(serial);
        AppComponent.getInstance().getMappingRepository().saveMappings(serial, Arrays.asList(
                mapping(serial, 1001, Gesture.SAM_BT1_PRESSED), mapping(serial, FeatureLink.LOCKED.getLinkAction(), Gesture.SAM_BT2_PRESSED)));
        AppPrefs.setLastAppVersionName(link.app, "");

        link.app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(link.app.getPackageName()));
        link.idle();

        FavoriteMappingSetProvider sets = AppComponent.getInstance().getFavoriteMappingSetProvider();
        List<Mapping> active = sets.getLocalMappingSetById(sets.getActiveMappingSetId(serial)).getMappingList();
        assertTrue(MappingUtils.containsAction(active, 1001));
        assertFalse(MappingUtils.containsAction(active, FeatureLink.LOCKED.getLinkAction()));
        assertTrue(MappingUtils.containsAction(link.watch.mappings, 1001));
    }
}
