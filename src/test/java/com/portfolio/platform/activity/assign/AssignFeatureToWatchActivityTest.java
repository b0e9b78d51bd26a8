/*
 * Links a watch with a default button set through WatchLink, opens the assign screen for feature
 * 2004 and drives its fragment. A locked button is refused with an error dialog. A free one asks
 * for confirmation, then writes the feature to the watch and returns the button's gesture to the
 * caller. link.idle() runs the pending work after each step, since dialogs and the watch write
 * come later.
 */
package com.portfolio.platform.activity.assign;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;

import com.chaps.connected.R;
import com.evlaria.frameworks.common.enums.Gesture;
import com.portfolio.platform.WatchLink;
import com.portfolio.platform.activity.assign.view.AssignFeatureToWatchFragment;
import com.solrerio.AppComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import static com.portfolio.platform.WatchLink.mapping;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The second-time-zone screen's button picker, on the active set of a linked watch.
 */
@RunWith(RobolectricTestRunner.class)
public class AssignFeatureToWatchActivityTest {
    @Test
    public void aButtonIsSetToTheSecondTimeZoneAfterConfirmingAndALockedOneGivesTheError() throws Exception {
        final WatchLink link = new WatchLink();
        link.signIn();
        // Mappings for the top, middle and bottom buttons in that order; the bottom one gets
        // action 0.
        String serial = link.linkWithDefaultSet(
                mapping(2003, Gesture.SAM_BT1_PRESSED), mapping(2001, Gesture.SAM_BT2_PRESSED), mapping(0, Gesture.SAM_BT3_SINGLE_PRESS));

        // The screen reads the watch serial and the feature to assign from these extras.
        Intent start = new Intent(link.app, AssignFeatureToWatchActivity.class).putExtra("SERIAL", serial).putExtra("LINK_FEATURE", 2004);
        final Activity screen = Robolectric.buildActivity(AssignFeatureToWatchActivity.class, start).setup().get();
        link.idle();
        AssignFeatureToWatchFragment fragment = (AssignFeatureToWatchFragment) ((AssignFeatureToWatchActivity) screen).getSupportFragmentManager().findFragmentById(R.id.content);

        // The bottom button is refused, and only the error dialog's tag appears.
        fragment.btnBottomButton.findViewById(R.id.bt_action).performClick();
        link.idle();
        assertNotNull(fragment.getChildFragmentManager().findFragmentByTag("ERROR_SET_MAPPINGS"));

        // The top button asks first; yes writes 2004 over its 2003 and leaves the middle button's
        // 2001.
        fragment.btnTopButton.findViewById(R.id.bt_action).performClick();
        link.idle();
        DialogFragment confirm = (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("CONFIRM_CHANGE_TO_OTHER_FEATURE");
        confirm.getDialog().findViewById(R.id.tv_yes).performClick();
        link.await(screen::isFinishing);
        assertEquals(2004, link.watch.mappings.get(0).getAction());
        assertEquals(2001, link.watch.mappings.get(1).getAction());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The caller gets RESULT_OK and the changed button's gesture under key_gesture; -1 would
        // mean it is missing.
        assertEquals(Gesture.SAM_BT1_PRESSED.getValue(), shadowOf(screen).getResultIntent().getIntExtra("key_gesture", -1));
        assertTrue(AppComponent.getInstance().getFavoriteMappingSetProvider().getActiveMappingSetId(serial) != null);
    }
}
