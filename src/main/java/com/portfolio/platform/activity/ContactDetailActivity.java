/*
 * Edits which notification types (calls, SMS, email) are turned on for one contact, taken from the
 * contact group whose row id arrives in the launching intent. onCreate loads the group and takes
 * its first contact, then initViews binds the three switch widgets, and each toggle writes
 * straight into that Contact object. Nothing is stored until the add button calls saveContact,
 * while the remove link deletes the whole group. Turning on calls or SMS checks runtime
 * permissions; when they are missing, a dialog leads to a permission request or to app settings,
 * and onRequestPermissionsResult sets permissionRequested so onResume rebuilds the views from the
 * new permission state.
 */
package com.portfolio.platform.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.chaps.connected.R;
import com.solrerio.AnalyticsTracker;
import com.solrerio.AppPreferences;
import com.solrerio.BaseActivity;
import com.solrerio.ContactManager;
import com.solrerio.ContactUtils;
import com.solrerio.DimensionUtils;
import com.solrerio.ErrorDialogHelper;
import com.solrerio.FossilDialogFragment;
import com.solrerio.PermissionCallback;
import com.solrerio.PermissionUtils;
import com.solrerio.wearables.fsl.contact.Contact;
import com.solrerio.wearables.fsl.contact.ContactGroup;
import com.evlaria.frameworks.common.enums.Gesture;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.enums.FossilBrand;
import com.portfolio.platform.view.ContactDetailWidget;

import java.util.Arrays;
import java.util.List;

public class ContactDetailActivity extends BaseActivity implements FossilDialogFragment.DialogResultListener {

    /**
     * The first contact of contactGroup; every switch edits this object in place, and
     * removeContact sets it to null.
     */
    public Contact contact;
    public TextView titleView;
    public ContactDetailWidget callsWidget;
    public ContactDetailWidget emailWidget;
    public ContactDetailWidget textWidget;
    public View addButton;
    public View cancelButton;
    /**
     * Loaded in onCreate; removeContact deletes this whole group, not only contact.
     */
    public ContactGroup contactGroup;
    public SwitchCompat callSwitch, emailSwitch, smsSwitch;
    public TextView removeView;

    /**
     * Set when a runtime permission result arrives and cleared by onResume once initViews has
     * re-read the permissions.
     */
    public boolean permissionRequested = false;

    /**
     * The extras are read by onCreate for CONTACT_GROUP_DB_ROW_ID_EXTRA;
     * FLAG_ACTIVITY_FORWARD_RESULT passes any result on to whoever started the calling activity,
     * and setFlags replaces any other flags on the intent.
     */
    public static void start(Activity activity, Bundle extras, Gesture gesture) {
        Intent intent = new Intent(activity, ContactDetailActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_detail);
        // Without extras nothing is loaded and initViews never runs.
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            Gesture.fromInt(getIntent().getIntExtra("key_gesture", Gesture.NONE.getValue()));
            // A missing id defaults to 0. A null or empty group finishes the activity before
            // initViews runs, because all of the view setup reads contact.
            int contactDBId = extras.getInt("CONTACT_GROUP_DB_ROW_ID_EXTRA", 0);
            contactGroup = ContactManager.getInstance().getContactGroup2(contactDBId);
            if (null == contactGroup || contactGroup.getContacts().isEmpty()) {
                finish();
                return;
            }
            contact = contactGroup.getContacts().get(0);
            initViews();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Add permission giving back from popup when users want to apply them
     */
    @PermissionCallback(1)
    private void enableUsePhone() {
        // Runs when the call switch is turned on. With both phone permissions held the contact is
        // enabled; otherwise the switch is turned back off, which re-enters the call listener's
        // unchecked branch and clears useCall, and the CALL_NOTIFICATION_PERMISSION dialog is
        // shown, whose answer arrives in onDialogFragmentResult.
        if (PermissionUtils.hasPermissions(this, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG)) {
            callSwitch.setChecked(true);
            contact.setUseCall(true);
            refreshIcons();
        } else {
            callSwitch.setChecked(false);
            refreshIcons();
            ErrorDialogHelper.showPermissionDialog(this, "CALL_NOTIFICATION_PERMISSION");
        }
    }

    /**
     * Add permission giving back from popup when users want to apply them
     */
    @PermissionCallback(2)
    private void enableUseSms() {
        // Same flow as enableUsePhone, using the two SMS permissions and the
        // SMS_NOTIFICATION_PERMISSION dialog.
        if (PermissionUtils.hasPermissions(this, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS)) {
            smsSwitch.setChecked(true);
            contact.setUseSms(true);
            refreshIcons();
        } else {
            smsSwitch.setChecked(false);
            refreshIcons();
            ErrorDialogHelper.showPermissionDialog(this, "SMS_NOTIFICATION_PERMISSION");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Marks that permissions changed so onResume rebuilds the switches. Only the first grant
        // result is checked, so for code 64 (calls) or 20 (SMS) the flag is set on the contact
        // when READ_PHONE_STATE or READ_SMS was granted, whatever happened to the second
        // permission.
        permissionRequested = true;
        if (permissions.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 64) {
                contact.setUseCall(true);
            } else if (requestCode == 20) {
                contact.setUseSms(true);
            }
        }
    }

    public void refreshIcons() {
        // Kate Spade passes a delay of 375 to updateIcons and every other brand passes 0.
        updateIcons(PortfolioApp.getInstance().getCurrentBrand() == FossilBrand.KATESPADE ? 375 : 0);
    }

    /**
     * Runs from onCreate and again from onResume after a permission request, so each call finds
     * the views again and replaces every listener. Each switch gets its first state before its
     * listener is attached, so those first setChecked calls don't trigger it.
     */
    public final void initViews() {
        removeView = findViewById(R.id.tv_remove);
        if (PortfolioApp.getInstance().getCurrentBrand() == FossilBrand.MICHAELKORS) {
            removeView.setPaintFlags(removeView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
        titleView = findViewById(R.id.contact_detail_title);
        titleView.setText(contact.getDisplayName());
        callsWidget = findViewById(R.id.contact_detail_calls);
        textWidget = findViewById(R.id.contact_detail_text);
        emailWidget = findViewById(R.id.contact_detail_email);
        cancelButton = findViewById(R.id.btn_cancel);
        addButton = findViewById(R.id.btn_add);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactDetailActivity.this.finish();
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // contact is null after removeContact, and then nothing is saved.
                if (contact != null) {
                    saveContact(contact);
                }
                ContactDetailActivity.this.finish();
            }
        });
        callsWidget.setImageIcon(R.drawable.ic_phone_notification);
        callSwitch = callsWidget.getSwitchView();
        // Without both phone permissions the stored flag is forced off, so the switch starts
        // unchecked.
        if (!PermissionUtils.hasPermissions(this, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG)) {
            contact.setUseCall(false);
        }
        callSwitch.setChecked(contact.isUseCall() && PermissionUtils.hasPermissions(this, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG));
        callSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning on goes through the permission check; turning off needs none.
                if (isChecked) {
                    enableUsePhone();
                } else {
                    contact.setUseCall(false);
                    refreshIcons();
                }
            }
        });
        textWidget.setImageIcon(R.drawable.ic_message_notification);
        smsSwitch = textWidget.getSwitchView();
        if (!PermissionUtils.hasPermissions(this, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS)) {
            contact.setUseSms(false);
        }
        smsSwitch.setChecked(contact.isUseSms() && PermissionUtils.hasPermissions(this, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS));
        smsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    enableUseSms();
                } else {
                    contact.setUseSms(false);
                    refreshIcons();
                }
            }
        });
        emailWidget.setImageIcon(R.drawable.ic_email_notification);
        emailSwitch = emailWidget.getSwitchView();
        emailSwitch.setChecked(contact.isUseEmail());
        emailSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Email toggles need notification listener access. Without it the onboarding error
                // screen opens and the switch is flipped back; the listener is detached during the
                // flip so the revert does not run this callback again and open the screen a second
                // time.
                if (!isNotificationListenerEnabled()) {
                    ErrorOnboardingActivity.start(ContactDetailActivity.this, ErrorOnboardingActivity.Error.ERROR_NOTIFICATION_LISTENER_NOT_ENABLED);
                    buttonView.setOnCheckedChangeListener(null);
                    buttonView.setChecked(!isChecked);
                    buttonView.setOnCheckedChangeListener(this);
                } else {
                    contact.setUseEmail(isChecked);
                    refreshIcons();
                }
            }
        });
        removeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeContact();
            }
        });
        // These calls run after the listeners are attached; for the call switch the value already
        // matches, because useCall was forced off above whenever the permissions are missing.
        callSwitch.setChecked(contact.isUseCall());
        textWidget.setChecked(contact.isUseSms());
        emailWidget.setChecked(contact.isUseEmail());
        // A contact with no email address gets the widget's empty state and a hidden, unchecked
        // email switch.
        if (contact.getEmailAddresses().size() == 0) {
            emailWidget.showEmptyState();
            emailWidget.getLayoutSwitch().setVisibility(View.GONE);
            emailSwitch.setVisibility(View.GONE);
            emailSwitch.setChecked(false);
        }

        // With no phone number, both the call and SMS switches are hidden and unchecked; their
        // listeners are already attached, so unchecking a checked one runs its off branch and
        // clears the matching flag on contact.
        if (ContactUtils.hasNoPhoneNumbers(contact)) {
            callsWidget.getLayoutSwitch().setVisibility(View.GONE);
            callSwitch.setVisibility(View.GONE);
            textWidget.getLayoutSwitch().setVisibility(View.GONE);
            smsSwitch.setVisibility(View.GONE);
            smsSwitch.setChecked(false);
            callSwitch.setChecked(false);
        }
        // Applies the brand styling at once, apart from the brand-dependent delay used by
        // refreshIcons.
        updateIcons(0);
    }

    /**
     * Restyles the three widgets from the current switch states; unchecked items are dimmed to the
     * contact_detail_disabled_alpha dimension, capped at 1.0. Chaps and AX switch to the unchecked
     * drawables and dim the titles, Kate Spade dims titles and icons at once, and every brand
     * except Kate Spade also dims the whole widget in a runnable posted after delayMillis. For
     * example, with a dimension of 0.4 and only SMS on, the calls and email widgets end at alpha
     * 0.4 and the SMS widget at 1.0.
     */
    public void updateIcons(long delayMillis) {
        float alpha = Math.min(DimensionUtils.getFloat(this, R.dimen.contact_detail_disabled_alpha), 1.0f);

        FossilBrand fossilBrand = PortfolioApp.getInstance().getCurrentBrand();
        if (fossilBrand == FossilBrand.CHAPS || fossilBrand == FossilBrand.AX) {
            emailWidget.setImageIcon(this.emailSwitch.isChecked() ? R.drawable.ic_email_notification : R.drawable.ic_email_notification_uncheck);
            callsWidget.setImageIcon(this.callSwitch.isChecked() ? R.drawable.ic_phone_notification : R.drawable.ic_phone_notification_uncheck);
            textWidget.setImageIcon(this.smsSwitch.isChecked() ? R.drawable.ic_message_notification : R.drawable.ic_message_notification_uncheck);
            textWidget.getTitleView().setAlpha(this.smsSwitch.isChecked() ? 1.0f : alpha);
            callsWidget.getTitleView().setAlpha(this.callSwitch.isChecked() ? 1.0f : alpha);
            emailWidget.getTitleView().setAlpha(this.emailSwitch.isChecked() ? 1.0f : alpha);
        }

        if (fossilBrand == FossilBrand.KATESPADE) {
            textWidget.getTitleView().setAlpha(this.smsSwitch.isChecked() ? 1.0f : alpha);
            callsWidget.getTitleView().setAlpha(this.callSwitch.isChecked() ? 1.0f : alpha);
            emailWidget.getTitleView().setAlpha(this.emailSwitch.isChecked() ? 1.0f : alpha);
            textWidget.getImageIcon().setAlpha(this.smsSwitch.isChecked() ? 1.0f : alpha);
            callsWidget.getImageIcon().setAlpha(this.callSwitch.isChecked() ? 1.0f : alpha);
            emailWidget.getImageIcon().setAlpha(this.emailSwitch.isChecked() ? 1.0f : alpha);
        } else {
            // Handler() binds to the calling thread's looper, here the main thread, so the
            // runnable changes the views on the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    textWidget.setAlpha(smsSwitch.isChecked() ? 1.0f : alpha);
                    callsWidget.setAlpha(callSwitch.isChecked() ? 1.0f : alpha);
                    emailWidget.setAlpha(emailSwitch.isChecked() ? 1.0f : alpha);
                }
            }, delayMillis);
        }
    }

    /**
     * The secure setting lists the enabled listener components as text; a substring match on the
     * package name counts this app as enabled, and a null value (nothing enabled) returns false.
     */
    public boolean isNotificationListenerEnabled() {
        String enabledNotificationListeners =
                Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        String packageName = getPackageName();
        return enabledNotificationListeners != null && enabledNotificationListeners.contains(packageName);
    }

    /**
     * Does the same deletion as the remove text view's click listener.
     */
    public void onClickDeleteContactButton(View v) {
        removeContact();
    }

    /**
     * remove contact Group and update app preferences
     */
    public final void removeContact() {
        // Marks contacts as changed before deleting the group, then clears contact so the add
        // button's null check skips saving.
        AppPreferences.getInstance().setContactsChanged(true);
        ContactManager.getInstance().removeContactGroup2(contactGroup);
        contact = null;
        finish();
    }

    /**
     * Save contact and update app preferences
     */
    public final void saveContact(Contact contact) {
        // Stores the toggles collected on contact; only the add button calls this, so cancel
        // throws the edits away.
        AppPreferences.getInstance().setContactsChanged(true);
        ContactManager.getInstance().saveContact2(contact);
    }

    @Override
    public void onResume() {
        super.onResume();
        setStatusBarColor(getResources().getColor(R.color.status_color_activity_contact_detail));
        AnalyticsTracker.getInstance(this).logScreenView("Notifications_People_Edit");
        // Rebuilds the switches after a permission request so they show what the user granted,
        // then clears the flag so later resumes skip the rebuild.
        if (permissionRequested) {
            initViews();
            permissionRequested = false;
        }
    }

    @Override
    public void onDialogFragmentResult(String entityTag, int resultCode, Intent data) {
        // Only the dialog's OK result does anything; other results and unknown tags are ignored.
        switch (entityTag) {
            case "CALL_NOTIFICATION_PERMISSION":
                if (resultCode == R.id.ok) {
                    boolean hasPhoneState = PermissionUtils.hasPermissions(this, Manifest.permission.READ_PHONE_STATE);
                    boolean hasCallLog = PermissionUtils.hasPermissions(this, Manifest.permission.READ_CALL_LOG);
                    // When neither phone permission is held, both are requested with code 64; if
                    // either is already held, openAppSettings is called instead.
                    if (!hasPhoneState && !hasCallLog) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG}, 64);
                    } else {
                        openAppSettings();
                    }
                }
                break;
            case "SMS_NOTIFICATION_PERMISSION":
                if (resultCode == R.id.ok) {
                    List<String> listPermissionRequest = Arrays.asList(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);
                    // If either SMS permission is missing, both are requested with code 20.
                    // Otherwise the user is sent to the app settings.
                    if (!PermissionUtils.hasPermissionsInList(this, listPermissionRequest)) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS}, 20);
                    } else {
                        openAppSettings();
                    }
                }
                break;
        }
    }
}
