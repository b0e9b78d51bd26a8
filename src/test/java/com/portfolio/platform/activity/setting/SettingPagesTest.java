/*
 * Checks three settings destinations under Robolectric against the local test server, with a
 * freshly signed-in account. The About screen's privacy row must start the web view activity with
 * the server's privacy page, and the device-features list must hold nine rows for the active
 * watch. That list's Alarms row must open a support page whose query carries the firmware, the
 * model and the signed-in user's id. The support screen must then open titled "Support" without
 * finishing.
 */
package com.portfolio.platform.activity.setting;

import android.content.Intent;

import com.evlaria.frameworks.profile.MFProfile;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.BaseWebViewActivity;
import com.solrerio.DeviceFeatureNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * About's pages, the watch family's help topics and the support screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingPagesTest {
    @Test
    public void aboutAndDeviceFeaturesOpenTheirPagesAndSupportOpens() throws Exception {
        SettingScreens.signIn("{\"firstName\":\"Ada\",\"lastName\":\"Lovelace\",\"birthday\":\"1990-01-01\"}");
        // Every page address asserted below is built on this base, the started server's URL plus
        // the web path.
        String web = ApiServer.start(RuntimeEnvironment.getApplication()) + "/web/en/";
        SettingAboutActivity about = SettingScreens.open(SettingAboutActivity.class, new Intent());
        // The About rows appear asynchronously, so the test polls until the privacy row is laid
        // out; tapping sooner would find no row view to click.
        SettingScreens.awaitRow(about.recyclerView, "Privacy policy");
        SettingScreens.tapRow(about.recyclerView, "Privacy policy");
        Intent page = shadowOf(about).getNextStartedActivity();
        assertEquals(BaseWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(web + "privacy", page.getStringExtra(BaseWebViewActivity.EXTRA_URL));

        // The device-features screen is opened while this serial is the active watch.
        PortfolioApp.getInstance().setActiveDeviceSerial("W0A0012345");
        DeviceFeatureNavigator.start(about);
        SettingSupportDeviceFeaturesActivity features = SettingScreens.open(SettingSupportDeviceFeaturesActivity.class, shadowOf(about).getNextStartedActivity());
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) features.findViewById(com.chaps.connected.R.id.recycler_view_settings);
        assertEquals(9, list.getAdapter().getItemCount());
        SettingScreens.tapRow(list, "Alarms");
        // The expected URL has an empty firmware value, the model with its space encoded as %20,
        // and the id of the user that signIn created.
        assertEquals(web + "support/alarm?firmware=&model=Hybrid%20smartwatch&user=" + MFProfile.getInstance().getCurrentUser().getUserId(),
                shadowOf(features).getNextStartedActivity().getStringExtra(BaseWebViewActivity.EXTRA_URL));

        SettingSupportActivity support = SettingScreens.open(SettingSupportActivity.class, new Intent());
        assertEquals("Support", support.getTitle().toString());
        assertFalse(support.isFinishing());
    }
}
