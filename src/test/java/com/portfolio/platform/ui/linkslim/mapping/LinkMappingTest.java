/*
 * Opens the page for one button's mapping on a linked watch with a three-mapping default set, taps
 * feature rows found by their tags and reads the page's message. With no goal, no second timezone
 * and no alarm stored, each of those rows answers with its "no ..." message. After a goal and an
 * alarm are stored and the page is reopened, the goal row reports that the goal is already
 * assigned, and the alarm row sends a new set to the watch and then shows the "set" message.
 */
package com.portfolio.platform.ui.linkslim.mapping;

import android.content.Intent;

import com.chaps.connected.R;
import com.evlaria.frameworks.buttonservice.model.Alarm;
import com.evlaria.frameworks.buttonservice.model.Mapping;
import com.evlaria.frameworks.common.enums.Gesture;
import com.portfolio.platform.WatchLink;
import com.solrerio.AppComponent;
import com.solrerio.wearables.fsl.goaltracking.GoalStatus;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import static com.portfolio.platform.WatchLink.mapping;
import static org.junit.Assert.assertEquals;

/**
 * The custom-link tab's page of the watch's top button, on a linked watch's active set.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkMappingTest {
    private WatchLink link;

    /**
     * The selected mapping travels as the "MAPPING" extra; the page is the fragment in
     * R.id.content.
     */
    private LinkMappingFragment open(Mapping selected) {
        Intent start = new Intent(link.app, LinkMappingActivity.class).putExtra("MAPPING", selected);
        LinkMappingActivity screen = Robolectric.buildActivity(LinkMappingActivity.class, start).setup().get();
        link.idle();
        return (LinkMappingFragment) screen.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /**
     * Idles after the click so the message reflects the tap; returns the message text.
     */
    private String tap(LinkMappingFragment page, String feature) {
        page.rows.findViewWithTag(feature).performClick();
        link.idle();
        return page.message.getText().toString();
    }

    @Test
    public void aFeatureIsSetOnTheButtonOrItsMessageSaysWhatItNeeds() throws Exception {
        link = new WatchLink();
        link.signIn();
        Mapping top = mapping(2003, Gesture.SAM_BT1_PRESSED);
        // The default set also holds action 1000 on the third button, which LinkTest's
        // goal-tracking mode sends.
        link.linkWithDefaultSet(top, mapping(2001, Gesture.SAM_BT2_PRESSED), mapping(1000, Gesture.SAM_BT3_SINGLE_PRESS));

        LinkMappingFragment page = open(top);
        assertEquals(link.app.getString(R.string.link_mapping_no_goal), tap(page, "GOAL_TRACKING"));
        assertEquals(link.app.getString(R.string.link_mapping_no_second_timezone), tap(page, "SECOND_TIMEZONE"));
        assertEquals(link.app.getString(R.string.link_mapping_no_alarm), tap(page, "ALARM"));

        AppComponent.getInstance().getGoalTrackingProvider().saveGoalTracking(new GoalTracking("Water", GoalStatus.ACTIVE));
        AppComponent.getInstance().getAlarmStore().saveAlarm(new Alarm(7, 30, true));
        // Reopens the page so that it reads the goal and alarm just stored.
        page = open(top);
        assertEquals(link.app.getString(R.string.link_mapping_goal_already_assigned), tap(page, "GOAL_TRACKING"));
        final LinkMappingFragment shown = page;
        page.rows.findViewWithTag("ALARM").performClick();
        // Setting a feature reaches the watch asynchronously, so this waits for the "set" message
        // rather than idling once.
        link.await(() -> link.app.getString(R.string.link_mapping_set).equals(shown.message.getText().toString()));
        // In the watch's new set, the third entry carries 2005 on the top button's gesture.
        assertEquals(2005, link.watch.mappings.get(2).getAction());
        assertEquals(Gesture.SAM_BT1_PRESSED, link.watch.mappings.get(2).getGesture());
    }
}
