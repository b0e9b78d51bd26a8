package com.portfolio.platform.activity;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.chaps.connected.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** F9: the notification screens that nothing in the tree opens yet, from their own start. */
@RunWith(RobolectricTestRunner.class)
public class NotificationScreensTest {
    @Test
    public void stayMotivatedAllowOpensAccessSettingsAndNotNowOrAccessFoundOpensThirdPartyConnect() {
        ActivityController<StayMotivatedActivity> controller = Robolectric.buildActivity(StayMotivatedActivity.class).setup();
        StayMotivatedActivity activity = controller.get();
        activity.findViewById(R.id.btAllow).performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btNotNow).performClick();
        assertEquals(ThirdPartyConnectActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        Settings.Secure.putString(activity.getContentResolver(), "enabled_notification_listeners",
                activity.getPackageName() + "/com.portfolio.platform.service.NotificationListener");
        controller.pause().resume();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThirdPartyConnectActivity.class.getName(), next.getComponent().getClassName());

        ThirdPartyConnectActivity connect = Robolectric.buildActivity(ThirdPartyConnectActivity.class, next).setup().get();
        connect.findViewById(R.id.back).performClick();
        assertTrue(connect.isFinishing());
    }

    @Test
    public void contactEmailRemindOkClosesAndContactSearchBackGoesBack() {
        ContactEmailRemindActivity.start(Robolectric.setupActivity(ThirdPartyConnectActivity.class));
        ContactEmailRemindActivity remind = Robolectric.setupActivity(ContactEmailRemindActivity.class);
        remind.findViewById(R.id.btn_ok).performClick();
        assertTrue(remind.isFinishing());

        ContactSearchActivity search = Robolectric.setupActivity(ContactSearchActivity.class);
        search.findViewById(R.id.iv_back).performClick();
        assertTrue(search.isFinishing());
    }
}
