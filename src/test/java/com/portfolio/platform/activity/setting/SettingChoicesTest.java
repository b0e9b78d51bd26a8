/*
 * Tests the units screen and the alerts-and-emails screen for a signed-in user. Each choice is
 * checked right away in the local profile or preferences. Leaving with back must send the user to
 * the server, which is polled through SettingScreens.serverUser. Reopening a screen must show the
 * kept choices.
 */
package com.portfolio.platform.activity.setting;

import android.content.Intent;

import com.evlaria.frameworks.profile.MFProfile;
import com.evlaria.frameworks.profile.MFUser;
import com.portfolio.platform.AppStart;
import com.portfolio.platform.view.TicketPunchCircleTextStyle.TicketState;
import com.solrerio.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The units and the alerts and emails screens: each choice is kept, and leaving sends the
 * user.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingChoicesTest {
    @Before
    public void signIn() throws Exception {
        // Every test starts signed in with this profile. It sets no height unit, so the units
        // check below starts from null.
        SettingScreens.signIn("{\"firstName\":\"Ada\",\"lastName\":\"Lovelace\",\"birthday\":\"1990-01-01\"}");
    }

    @Test
    public void unitsSwitchOnTheUnselectedSideOnly() throws Exception {
        SettingUnitsActivity screen = SettingScreens.open(SettingUnitsActivity.class, new Intent());
        assertEquals(TicketState.SELECT, screen.ticketCm.getTicketState());
        // Clicking the side that is already selected changes nothing, and the height unit stays
        // unset.
        screen.ticketCm.performClick();
        assertEquals(TicketState.SELECT, screen.ticketCm.getTicketState());
        assertNull(MFProfile.getInstance().getCurrentUser().getUserUnitsHeight());

        // Selecting feet deselects centimetres and stores IMPERIAL as the height unit.
        screen.ticketFt.performClick();
        assertEquals(TicketState.SELECT, screen.ticketFt.getTicketState());
        assertEquals(TicketState.DESELECT, screen.ticketCm.getTicketState());
        assertEquals(MFUser.Unit.IMPERIAL, MFProfile.getInstance().getCurrentUser().getUserUnitsHeight());
        screen.onBackPressed();
        // Back sends the user; the wait ends when the server's unitsHeight reads IMPERIAL.
        AppStart.waitFor(() -> "IMPERIAL".equals(SettingScreens.serverUser().optString("unitsHeight")));
    }

    @Test
    public void alertSwitchesAreKeptAndLeavingSendsTheUser() throws Exception {
        SettingAlertsAndEmailActivity screen = SettingScreens.open(SettingAlertsAndEmailActivity.class, new Intent());
        assertFalse(screen.emailSwitch.isChecked());
        assertTrue(screen.pushSwitch.isChecked());
        // Each of the three switches is flipped once. Push is stored locally at once, and the
        // email choice reaches the server after back.
        screen.emailSwitch.performClick();
        screen.pushSwitch.performClick();
        screen.dataSyncSwitch.performClick();
        assertFalse(AppPreferences.getInstance().isPushEnabled());
        screen.onBackPressed();
        AppStart.waitFor(() -> SettingScreens.serverUser().optBoolean("emailProgress"));

        // A fresh screen must show all three flipped values.
        SettingAlertsAndEmailActivity again = SettingScreens.open(SettingAlertsAndEmailActivity.class, new Intent());
        assertTrue(again.emailSwitch.isChecked());
        assertFalse(again.pushSwitch.isChecked());
        assertFalse(again.dataSyncSwitch.isChecked());
    }
}
