package com.portfolio.platform.activity;

import android.app.Activity;

import com.portfolio.platform.AppStart;
import com.portfolio.platform.WatchLink;
import com.portfolio.platform.enums.DashboardTab;
import com.solrerio.ProviderManager;
import com.solrerio.wearables.fsl.sleep.MFSleepDay;
import com.solrerio.wearables.fsl.sleep.SleepProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** E1, E2, E3, E4, E7, E8, E9: the dashboard, from the launcher of a signed-in user whose onboarding is done. */
@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {
    private static final String PROFILE = "{\"firstName\":\"Ann\",\"lastName\":\"Lee\",\"birthday\":\"1990-01-01\","
            + "\"unitsHeight\":\"METRIC\",\"heightInCentimeters\":170,\"weightInGrams\":60000}";
    private final TimeZone zone = TimeZone.getDefault();
    private WatchLink link;

    @Before
    public void signIn() throws Exception {
        link = new WatchLink();
        AppStart.logIn(AppStart.createAccount("secret", PROFILE), "secret");
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Makes this phone's local time the hour given (today's date may move with it). */
    private static void setLocalHour(int hour) {
        long now = System.currentTimeMillis();
        int utcHour = (int) (now / 3600000L % 24);
        int offset = ((hour - utcHour + 36) % 24) - 12;
        TimeZone.setDefault(new SimpleTimeZone(offset * 3600000, "local"));
    }

    private DashboardActivity launch() throws Exception {
        final DashboardActivity dashboard = (DashboardActivity) AppStart.launch();
        link.await(() -> dashboard.currentTab != DashboardTab.TAB_UNKNOWN);
        return dashboard;
    }

    // E1
    @Test
    public void opensOnSleepInTheMorningAfterAnHourOfSleepAndOnTheTabAsked() throws Exception {
        setLocalHour(8);
        ProviderManager.getSleepProvider().saveSleepDay(new MFSleepDay(SleepProvider.dayOf(System.currentTimeMillis()), 60));
        DashboardActivity dashboard = launch();
        assertEquals(4, dashboard.tabLayout.getTabCount());
        assertEquals(DashboardTab.TAB_SLEEP, dashboard.currentTab);
        assertEquals(dashboard.indexOfTab(DashboardTab.TAB_SLEEP), dashboard.viewPager.getCurrentItem());

        DashboardActivity.start(dashboard, DashboardTab.TAB_GOAL);
        DashboardActivity goal = (DashboardActivity) AppStart.follow(dashboard);
        assertEquals(DashboardTab.TAB_GOAL, goal.currentTab);
        assertEquals(goal.indexOfTab(DashboardTab.TAB_GOAL), goal.viewPager.getCurrentItem());
    }

    // E1: less than an hour of sleep, or later in the day, opens on activity
    @Test
    public void opensOnActivityAfterLessSleepOrInTheAfternoon() throws Exception {
        setLocalHour(11);
        ProviderManager.getSleepProvider().saveSleepDay(new MFSleepDay(SleepProvider.dayOf(System.currentTimeMillis()), 59));
        assertEquals(DashboardTab.TAB_ACTIVITY, launch().currentTab);
        setLocalHour(12);
        ProviderManager.getSleepProvider().saveSleepDay(new MFSleepDay(SleepProvider.dayOf(System.currentTimeMillis()), 600));
        assertEquals(DashboardTab.TAB_ACTIVITY, launch().currentTab);
    }
}
