package com.portfolio.platform.ui.goal;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.chaps.connected.R;
import com.evlaria.frameworks.buttonservice.model.Mapping;
import com.portfolio.platform.WatchLink;
import com.portfolio.platform.activity.SwitchToGoalTrackingNoteActivity;
import com.portfolio.platform.activity.goal.add.GoalAddActivity;
import com.solrerio.AppComponent;
import com.solrerio.GoalAddDetailFragment;
import com.solrerio.wearables.fsl.goaltracking.GoalStatus;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Goal tracking's screens, each started as the goal tab starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class GoalTrackingTest {
    private static Mapping mapping(int action, String serial) {
        Mapping mapping = new Mapping(action);
        mapping.setDeviceId(serial);
        return mapping;
    }

    // H1
    @Test
    public void aGoalFromTheLinkScreenIsStoredAndMappedToTheButtonThenTheOnboardingCloses() throws Exception {
        WatchLink link = new WatchLink();
        link.signIn();
        String serial = link.link();
        Intent start = new Intent(link.app, GoalAddActivity.class).putExtra("DEVICE_ID", serial).putExtra("FROM_LINK", true);
        GoalAddActivity screen = Robolectric.buildActivity(GoalAddActivity.class, start).setup().get();
        GoalAddDetailFragment fragment = (GoalAddDetailFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        fragment.mNameInput.setText("Drink water");
        screen.findViewById(R.id.how_often_holder).performClick();
        ((NumberPicker) screen.findViewById(R.id.picker_value)).setValue(3);
        screen.findViewById(R.id.picker_done).performClick();
        assertEquals("3 times a day", fragment.mHowOftenText.getText().toString());
        fragment.mStartGoal.performClick();
        link.await(() -> fragment.getChildFragmentManager().findFragmentByTag("ONBOARDING_GOAL") != null);

        GoalTracking goal = AppComponent.getInstance().getGoalTrackingProvider().getActiveGoalTracking();
        assertEquals("Drink water", goal.getName());
        assertEquals(3, goal.getTarget());
        assertEquals(1000, link.watch.mappings.get(0).getAction());
        assertEquals(String.valueOf(goal.getCreatedAt() % 255), link.watch.mappings.get(0).getExtraInfo());
        ((DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("ONBOARDING_GOAL")).getDialog().findViewById(R.id.ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    // H7
    @Test
    public void theCelebrationEndsTheGoalHandingBackItsMappingOrKeepsGoing() throws Exception {
        WatchLink link = new WatchLink();
        link.signIn();
        String serial = link.link();
        GoalTracking goal = new GoalTracking("Drink water", GoalStatus.ACTIVE);
        AppComponent.getInstance().getGoalTrackingProvider().saveGoalTracking(goal);
        AppComponent.getInstance().getMappingRepository().saveMappings(serial, Collections.singletonList(mapping(1000, serial)));

        Activity screen = Robolectric.buildActivity(GoalCelebrationActivity.class).setup().get();
        link.idle();
        assertTrue(((TextView) screen.findViewById(R.id.tv_goal_celebration_description)).getText().toString().contains("Drink water"));
        screen.findViewById(R.id.btn_goal_celebration_left_side).performClick();
        assertEquals(100, shadowOf(screen).getResultCode());
        assertEquals(1000, ((Mapping) shadowOf(screen).getResultIntent().getParcelableExtra("MAPPING")).getAction());
        assertNull(AppComponent.getInstance().getGoalTrackingProvider().getActiveGoalTracking());

        link.idle();
        screen = Robolectric.buildActivity(GoalCelebrationActivity.class).setup().get();
        screen.findViewById(R.id.btn_goal_celebration_right_side).performClick();
        assertEquals(101, shadowOf(screen).getResultCode());
        link.idle();
    }

    // H8
    @Test
    public void theSwitchNoteNamesTheButtonsModeAndYesStartsAGoal() throws Exception {
        final WatchLink link = new WatchLink();
        String serial = "B0A0012345";
        AppComponent.getInstance().getMappingRepository().saveMappings(serial, Collections.singletonList(mapping(506, serial)));
        Intent start = new Intent(link.app, SwitchToGoalTrackingNoteActivity.class).putExtra("serial_number", serial);

        final Activity note = Robolectric.buildActivity(SwitchToGoalTrackingNoteActivity.class, start).setup().get();
        final TextView description = note.findViewById(R.id.tv_switch_goal_tracking_description);
        link.await(() -> description.getText().toString().contains("Take a selfie"));
        note.findViewById(R.id.btn_not_now).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(note).getResultCode());
        assertTrue(note.isFinishing());

        Activity yes = Robolectric.buildActivity(SwitchToGoalTrackingNoteActivity.class, start).setup().get();
        yes.findViewById(R.id.btn_yes).performClick();
        ShadowActivity.IntentForResult goalAdd = shadowOf(yes).getNextStartedActivityForResult();
        assertEquals(GoalAddActivity.class.getName(), goalAdd.intent.getComponent().getClassName());
        assertEquals(2000, goalAdd.requestCode);
        shadowOf(yes).receiveResult(goalAdd.intent, Activity.RESULT_CANCELED, null);
        assertEquals(Activity.RESULT_OK, shadowOf(yes).getResultCode());
    }
}
