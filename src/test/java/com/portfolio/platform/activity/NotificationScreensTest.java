/*
 * Robolectric tests that build the notification-related screens directly. They check which screen
 * or settings page each button starts, what a switch stores, and how the contact detail saves,
 * removes and hides contact settings. saveContact writes a group and one contact, with an optional
 * phone number and email address, to the contact provider. openDetail starts the contact detail
 * for that group's row id from a host screen and builds it from the queued intent.
 */
package com.portfolio.platform.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import android.view.View;

import com.chaps.connected.R;
import com.evlaria.frameworks.common.enums.Gesture;
import com.solrerio.AppComponent;
import com.solrerio.AppPreferences;
import com.solrerio.FossilDialogFragment;
import com.solrerio.wearables.fsl.contact.Contact;
import com.solrerio.wearables.fsl.contact.ContactGroup;
import com.solrerio.wearables.fsl.contact.ContactProvider;
import com.solrerio.wearables.fsl.contact.EmailAddress;
import com.solrerio.wearables.fsl.contact.PhoneNumber;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The notification screens that nothing in the tree opens yet, from their own start. */
@RunWith(RobolectricTestRunner.class)
public class NotificationScreensTest {
    @Test
    public void stayMotivatedAllowOpensAccessSettingsAndNotNowOrAccessFoundOpensThirdPartyConnect() {
        // The controller is kept so the screen can be paused and resumed after access is granted.
        ActivityController<StayMotivatedActivity> controller = Robolectric.buildActivity(StayMotivatedActivity.class).setup();
        StayMotivatedActivity activity = controller.get();
        activity.findViewById(R.id.btAllow).performClick();
        // Allow sends the user to the system page for notification listener access.
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btNotNow).performClick();
        assertEquals(ThirdPartyConnectActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Lists this package's listener as enabled, so the resume below finds access and moves
        // straight on to ThirdPartyConnectActivity.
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
    public void notificationWarningStoresItsSwitchAndReturnsOk() {
        ThirdPartyConnectActivity host = Robolectric.setupActivity(ThirdPartyConnectActivity.class);
        NotificationWarningActivity.startWithGesture(host, Gesture.NONE);
        NotificationWarningActivity warning = Robolectric.buildActivity(NotificationWarningActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Checking the switch stores the preference at once, before submit is pressed.
        warning.showNotificationSwitch.setChecked(true);
        assertTrue(AppPreferences.getInstance().getBoolean("DO_NOT_SHOW_NOTIFICATION_WARNING_AGAIN", false));
        warning.submitButton.performClick();
        // Submit returns RESULT_OK and closes the screen.
        assertEquals(Activity.RESULT_OK, shadowOf(warning).getResultCode());
        assertTrue(warning.isFinishing());
    }

    @Test
    public void contactEmailRemindOkClosesAndContactSearchBackGoesBack() {
        ContactEmailRemindActivity.start(Robolectric.setupActivity(ThirdPartyConnectActivity.class));
        // Built fresh, without the intent that start queued.
        ContactEmailRemindActivity remind = Robolectric.setupActivity(ContactEmailRemindActivity.class);
        remind.findViewById(R.id.btn_ok).performClick();
        assertTrue(remind.isFinishing());

        ContactSearchActivity search = Robolectric.setupActivity(ContactSearchActivity.class);
        search.findViewById(R.id.iv_back).performClick();
        assertTrue(search.isFinishing());
    }

    /**
     * The group is saved first so its row id exists; the contact's id is that row id plus 100. A
     * null number or address saves nothing for that field, and the group is returned so its row id
     * can open the detail.
     */
    private static ContactGroup saveContact(String number, String address) {
        ContactProvider provider = AppComponent.getInstance().getContactProvider();
        ContactGroup group = new ContactGroup();
        provider.saveContactGroup(group);
        Contact contact = new Contact();
        contact.setContactGroup(group);
        contact.setContactId(group.getDbRowId() + 100);
        contact.setFirstName("Cy");
        provider.saveContact(contact);
        if (number != null) {
            PhoneNumber phoneNumber = new PhoneNumber();
            phoneNumber.setContact(contact);
            phoneNumber.setNumber(number);
            provider.savePhoneNumber(phoneNumber);
        }
        if (address != null) {
            EmailAddress emailAddress = new EmailAddress();
            emailAddress.setContact(contact);
            emailAddress.setAddress(address);
            provider.saveEmailAddress(emailAddress);
        }
        return group;
    }

    private static ContactDetailActivity openDetail(int groupId) {
        Bundle extras = new Bundle();
        // The key under which the detail reads the group to show.
        extras.putInt("CONTACT_GROUP_DB_ROW_ID_EXTRA", groupId);
        ThirdPartyConnectActivity host = Robolectric.setupActivity(ThirdPartyConnectActivity.class);
        ContactDetailActivity.start(host, extras, Gesture.NONE);
        ContactDetailActivity detail = Robolectric.buildActivity(ContactDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Lets the detail finish its posted loading before the test reads the switches.
        shadowOf(Looper.getMainLooper()).idle();
        return detail;
    }

    @Test
    public void contactDetailAsksForPermissionsNeedsAccessForEmailSavesRemovesAndHidesWhatTheContactLacks() {
        ContactGroup group = saveContact("+1 555 0100", "cy@example.com");
        ContactDetailActivity detail = openDetail(group.getDbRowId());
        // Turning on calls shows a permission dialog; its OK asks for permission with request code
        // 64.
        detail.callSwitch.setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        FossilDialogFragment dialog = (FossilDialogFragment) detail.getSupportFragmentManager().findFragmentByTag("CALL_NOTIFICATION_PERMISSION");
        dialog.getDialog().findViewById(R.id.ok).performClick();
        assertEquals(64, shadowOf(detail).getLastRequestedPermission().requestCode);

        // With READ_PHONE_STATE granted, the SMS switch still shows its own dialog, whose request
        // code is 20.
        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        detail.smsSwitch.setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        ((FossilDialogFragment) detail.getSupportFragmentManager().findFragmentByTag("SMS_NOTIFICATION_PERMISSION")).getDialog().findViewById(R.id.ok).performClick();
        assertEquals(20, shadowOf(detail).getLastRequestedPermission().requestCode);

        // Without notification access, the email switch starts the error onboarding screen.
        detail.emailSwitch.setChecked(true);
        assertEquals(ErrorOnboardingActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // Any listener entry for this package counts as access here.
        Settings.Secure.putString(detail.getContentResolver(), "enabled_notification_listeners", detail.getPackageName() + "/x");
        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG);
        // Each switch is turned off and on again now that access and READ_CALL_LOG are in place.
        detail.callSwitch.setChecked(false);
        detail.callSwitch.setChecked(true);
        detail.emailSwitch.setChecked(false);
        detail.emailSwitch.setChecked(true);
        detail.findViewById(R.id.btn_add).performClick();
        assertTrue(detail.isFinishing());
        Contact saved = AppComponent.getInstance().getContactProvider().getContactGroup(group.getDbRowId()).getContacts().get(0);
        // Call and email are saved on and SMS off.
        assertTrue(saved.isUseCall() && saved.isUseEmail() && !saved.isUseSms());

        // A contact with no number and no email hides all three switches.
        ContactDetailActivity empty = openDetail(saveContact(null, null).getDbRowId());
        assertEquals(View.GONE, empty.callSwitch.getVisibility());
        assertEquals(View.GONE, empty.smsSwitch.getVisibility());
        assertEquals(View.GONE, empty.emailSwitch.getVisibility());

        detail = openDetail(group.getDbRowId());
        // Remove deletes the whole group, so the provider returns null for its row id.
        detail.findViewById(R.id.tv_remove).performClick();
        assertTrue(detail.isFinishing());
        assertEquals(null, AppComponent.getInstance().getContactProvider().getContactGroup(group.getDbRowId()));
        // A row id with no saved group makes the detail finish at once.
        assertTrue(openDetail(999).isFinishing());
    }
}
