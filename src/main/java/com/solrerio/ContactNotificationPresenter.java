/*
 * Presents the notification settings of one contact and keeps them in step with the watch. start
 * loads the Contact, then loadContactDetails fetches its HandsConfig into settings, while
 * loadHandAngles fetches the hand angles for deviceId on its own; whichever of those two succeeds
 * second calls loadSettings, which fetches the HandAnglesSetting and redraws the view. The SMS,
 * email and call switches change the Contact only after their permission checks pass; otherwise a
 * dialog is shown and its answer returns through onDialogFragmentResult. saveContact stores the
 * contact and then chains to saveHour, which persists settings and closes the view. Every call
 * goes through the shared UseCaseHandler, and the fields contact, settings and handAngles are
 * filled in by its callbacks, so the methods that read them depend on those loads having finished.
 */
package com.solrerio;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.solrerio.wearables.fsl.appfilter.AppFilter;
import com.solrerio.wearables.fsl.contact.Contact;
import com.solrerio.wearables.fsl.contact.ContactGroup;
import com.solrerio.wearables.fsl.shared.BaseModel;
import com.evlaria.frameworks.common.log.MFLogger;
import com.portfolio.platform.data.HandAngles;
import com.portfolio.platform.data.HandAnglesSetting;

import java.util.Arrays;

public class ContactNotificationPresenter implements SettingsData, FossilDialogFragment.DialogResultListener {

    public static final String TAG = "zq1";
    public SettingsView view;
    public GetContactUseCase getContactUseCase;
    public SetContactColorUseCase saveContactUseCase;
    public RemoveContactGroupUseCase removeContactUseCase;
    public PlayVibrationUseCase setVibrationUseCase;
    public UpdateUseCase getHandAnglesUseCase;
    public GetSettingsUseCase getSettingsUseCase;
    public SaveHourNotificationUseCase saveHourUseCase;
    public GetHourUseCase getHourUseCase;
    public PlayHourUseCase setHourUseCase;
    /**
     * Row id of the loaded model, set in start and reused by removeContact; it keeps the int
     * default of 0 until start sees a Contact or ContactGroup.
     */
    public int contactId;
    public BaseModel baseModel;
    /**
     * Null until getContactUseCase succeeds; the SMS, email and call setters, updateView and
     * loadContactDetails all dereference it.
     */
    public Contact contact;
    public UseCaseHandler useCaseHandler;
    public Activity activity;
    public AppPreferences sharePreferencesUtils;
    /**
     * Null until loadContactDetails succeeds; setHour, toggleNotifications, loadSettings and
     * saveHour read it.
     */
    public HandsConfig settings;
    /**
     * Null until loadHandAngles succeeds; together with settings it decides when loadSettings may
     * run.
     */
    public HandAngles handAngles;
    /**
     * Filled by the success callback of loadSettings.
     */
    public HandAnglesSetting handAnglesSetting;
    public String deviceId;

    /**
     * Every argument is checked with Preconditions, so a missing dependency fails here with its
     * message rather than later inside a callback; contactId, contact, settings and the hand-angle
     * fields are left for start and the load methods to fill.
     */
    public ContactNotificationPresenter(SettingsView view, BaseModel baseModel, String deviceId, UseCaseHandler useCaseHandler, AppPreferences sharePreferencesUtils, GetHourUseCase getHourUseCase, PlayHourUseCase setHourUseCase, PlayVibrationUseCase setVibrationUseCase, GetContactUseCase getContactUseCase, SetContactColorUseCase saveContactUseCase, RemoveContactGroupUseCase removeContactUseCase, SaveHourNotificationUseCase saveHourUseCase, UpdateUseCase getHandAnglesUseCase, GetSettingsUseCase getSettingsUseCase, PlayColorDemoUseCase playColorDemoUseCase, Activity activity) {
        Preconditions.checkNotNull(view, "view cannot be null!");
        this.view = view;
        Preconditions.checkNotNull(useCaseHandler, "useCaseHandler cannot be null!");
        this.useCaseHandler = useCaseHandler;
        Preconditions.checkNotNull(sharePreferencesUtils, "sharePreferencesUtils cannot be null!");
        this.sharePreferencesUtils = sharePreferencesUtils;
        Preconditions.checkNotNull(deviceId, "deviceId cannot be null!");
        this.deviceId = deviceId;
        Preconditions.checkNotNull(getHourUseCase, "getHour cannot be null!");
        this.getHourUseCase = getHourUseCase;
        Preconditions.checkNotNull(setHourUseCase, "setHour cannot be null!");
        this.setHourUseCase = setHourUseCase;
        Preconditions.checkNotNull(setVibrationUseCase, "setVibration cannot be null!");
        this.setVibrationUseCase = setVibrationUseCase;
        Preconditions.checkNotNull(baseModel, "baseModel cannot be null!");
        this.baseModel = baseModel;
        Preconditions.checkNotNull(getContactUseCase, "getContact cannot be null!");
        this.getContactUseCase = getContactUseCase;
        Preconditions.checkNotNull(saveContactUseCase, "saveContact cannot be null!");
        this.saveContactUseCase = saveContactUseCase;
        Preconditions.checkNotNull(removeContactUseCase, "removeContact cannot be null!");
        this.removeContactUseCase = removeContactUseCase;
        Preconditions.checkNotNull(saveHourUseCase, "saveHour cannot be null!");
        this.saveHourUseCase = saveHourUseCase;
        Preconditions.checkNotNull(getHandAnglesUseCase, "getHandAnglesSetting cannot be null!");
        this.getHandAnglesUseCase = getHandAnglesUseCase;
        Preconditions.checkNotNull(getSettingsUseCase, "getHandAnglesSetting cannot be null!");
        this.getSettingsUseCase = getSettingsUseCase;
        Preconditions.checkNotNull(playColorDemoUseCase, "playColorDemo cannot be null!");
        Preconditions.checkNotNull(activity, "activity cannot be null!");
        this.activity = activity;
    }

    /**
     * Hands this presenter to the view so the view can call back into it; the view has no
     * presenter until this runs.
     */
    public void setupListeners() {
        MFLogger.d(TAG, "setupListeners");
        this.view.setPresenter(this);
    }

    @Override // com.solrerio.SettingsData
    public void setHour(int hour) {
        // The changed flag is set before the Bluetooth check, so it is recorded even when nothing
        // is sent to the watch.
        this.sharePreferencesUtils.setContactsChanged(true);
        if (!BluetoothUtils2.isBluetoothEnabled()) {
            this.view.hideProgress();
        } else {
            // settings must already have been loaded by loadContactDetails; the hour is written
            // into it and then played on the watch.
            this.settings.setHour(hour);
            // The request carries only the device id and the hour; both callbacks are empty, so
            // the hour stays written into settings whether or not playing it succeeds.
            this.useCaseHandler.execute(this.setHourUseCase, new PlayHourUseCase.RequestValues(this.deviceId, hour), new UseCase.UseCaseCallback<UseCase.ResponseValues, UseCase.UseCaseError>() {

                @Override
                public void onError(UseCase.UseCaseError useCaseError) {
                }

                @Override
                public void onSuccess(UseCase.ResponseValues responseValues) {
                }
            });
        }
    }

    @Override // com.solrerio.SettingsData
    public void toggleNotifications() {
        // The new value is the inverse of the current one, which requires settings to be loaded
        // already.
        boolean enabled = !this.settings.isVibrationEnabled();
        if (!BluetoothUtils2.isBluetoothEnabled()) {
            this.view.hideProgress();
        } else {
            this.settings.setVibrationEnabled(enabled);
            // The view is disabled while the request runs; both callbacks redraw the flags from
            // settings and re-enable it, so success and error end in the same state, with the
            // flipped flag kept in settings either way.
            this.view.setEnabled(false);
            this.useCaseHandler.execute(this.setVibrationUseCase, new PlayVibrationUseCase.RequestValues(this.deviceId), new UseCase.UseCaseCallback<UseCase.ResponseValues, UseCase.UseCaseError>() {

                @Override
                public void onSuccess(UseCase.ResponseValues responseValues) {
                    SettingsView settingsView = ContactNotificationPresenter.this.view;
                    ContactNotificationPresenter contactNotificationPresenter = ContactNotificationPresenter.this;
                    settingsView.setFlags(contactNotificationPresenter.settings.isEnabled(), ContactNotificationPresenter.this.settings.isVibrationEnabled());
                    ContactNotificationPresenter.this.view.setEnabled(true);
                }

                @Override
                public void onError(UseCase.UseCaseError useCaseError) {
                    SettingsView settingsView = ContactNotificationPresenter.this.view;
                    ContactNotificationPresenter contactNotificationPresenter = ContactNotificationPresenter.this;
                    settingsView.setFlags(contactNotificationPresenter.settings.isEnabled(), ContactNotificationPresenter.this.settings.isVibrationEnabled());
                    ContactNotificationPresenter.this.view.setEnabled(true);
                }
            });
        }
    }

    /**
     * Opens the system details screen for this app's package, used when a permission was
     * permanently denied and can only be granted there by hand.
     */
    public void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", this.activity.getPackageName(), null));
        this.activity.startActivity(intent);
    }

    @Override // com.solrerio.SettingsData
    public void removeContact() {
        // Removes the contact group keyed by contactId from start; the outcome is ignored and the
        // view is not refreshed.
        this.useCaseHandler.execute(this.removeContactUseCase, new RemoveContactGroupUseCase.RequestValues(this.contactId), new UseCase.UseCaseCallback<UseCase.ResponseValues, UseCase.UseCaseError>() {

            @Override
            public void onError(UseCase.UseCaseError useCaseError) {
            }

            @Override
            public void onSuccess(UseCase.ResponseValues responseValues) {
            }
        });
    }

    @Override // com.solrerio.SettingsData
    public void start() {
        // Only a Contact or ContactGroup loads contact data; any other model goes to the cast
        // below, which throws ClassCastException unless it is an AppFilter.
        if ((this.baseModel instanceof ContactGroup) || (this.baseModel instanceof Contact)) {
            this.contactId = this.baseModel.getDbRowId();
            this.useCaseHandler.execute(this.getContactUseCase, new GetContactUseCase.RequestValues(this.contactId), new UseCase.UseCaseCallback<GetContactUseCase.ResponseValues, UseCase.UseCaseError>() {

                @Override
                public void onSuccess(GetContactUseCase.ResponseValues responseValues) {
                    // The contact must be stored before loadContactDetails, because that method
                    // reads contact.getContactId().
                    ContactNotificationPresenter.this.contact = responseValues.getContact();
                    ContactNotificationPresenter.this.loadContactDetails();
                    // Missing names become empty strings, so a first name of "Ann" with no last
                    // name shows as "Ann " with a trailing space.
                    String firstName = ContactNotificationPresenter.this.contact.getFirstName() != null ? ContactNotificationPresenter.this.contact.getFirstName() : "";
                    String lastName = ContactNotificationPresenter.this.contact.getLastName() != null ? ContactNotificationPresenter.this.contact.getLastName() : "";
                    ContactNotificationPresenter.this.view.showMessage(firstName + " " + lastName);
                    ContactNotificationPresenter.this.updateView();
                }

                @Override
                public void onError(UseCase.UseCaseError useCaseError) {
                    // If the contact cannot be loaded there is nothing to edit, so the screen
                    // closes.
                    ContactNotificationPresenter.this.view.close();
                }
            });
        } else {
            AppFilter appFilter = (AppFilter) this.baseModel;
        }
        // Both play use cases are initialized right after the load is dispatched, without waiting
        // for its callback and on every branch.
        this.setHourUseCase.initialize();
        this.setVibrationUseCase.initialize();
    }

    @Override // com.solrerio.SettingsData
    public void saveContact() {
        // Saves the contact for this device with null as the third parameter; only success chains
        // to saveHour, so on error settings are not saved and the view stays open.
        this.useCaseHandler.execute(this.saveContactUseCase, new SetContactColorUseCase.SetColorParams(this.deviceId, this.contact, null), new UseCase.UseCaseCallback<UseCase.ResponseValues, UseCase.UseCaseError>() {

            @Override
            public void onSuccess(UseCase.ResponseValues responseValues) {
                ContactNotificationPresenter.this.saveHour();
            }

            @Override
            public void onError(UseCase.UseCaseError useCaseError) {
            }
        });
    }

    @Override // com.solrerio.SettingsData
    public void setSmsEnabled(boolean enabled) {
        // Switching SMS off needs no permission and is applied at once; switching it on first
        // checks these three through PermissionUtils.
        String[] strArr = {"android.permission.READ_PHONE_STATE", "android.permission.READ_SMS", "android.permission.RECEIVE_SMS"};
        if (!enabled || PermissionUtils.hasPermissions(this.activity, strArr)) {
            this.contact.setUseSms(enabled);
            this.view.refresh();
            return;
        }
        // The cast requires the activity to also be a FragmentActivity; the answer comes back to
        // onDialogFragmentResult under this tag.
        ErrorDialogHelper.showPermissionDialog((FragmentActivity) this.activity, "SMS_NOTIFICATION_PERMISSION");
    }

    @Override // com.solrerio.SettingsData
    public void setEmailEnabled(boolean enabled) {
        // If this app is not an enabled notification listener, the listener settings screen opens
        // and the email flag stays as it was, whether the user was switching it on or off.
        if (!isNotificationListenerEnabled()) {
            this.activity.startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
            return;
        }
        this.contact.setUseEmail(enabled);
        this.view.refresh();
    }

    @Override // com.solrerio.SettingsData
    public void setCallEnabled(boolean enabled) {
        // Only switching calls on needs READ_PHONE_STATE; switching them off is always applied.
        if (enabled && ContextCompat.checkSelfPermission(this.activity, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
            ErrorDialogHelper.showPermissionDialog((FragmentActivity) this.activity, "CALL_NOTIFICATION_PERMISSION");
            return;
        }
        this.contact.setUseCall(enabled);
        this.view.refresh();
    }

    /**
     * Needs both handAngles and settings as request values; its two callers check that the other
     * one is present before calling.
     */
    public final void loadSettings() {
        MFLogger.d(TAG, "getSettings");
        this.useCaseHandler.execute(this.getSettingsUseCase, new GetSettingsUseCase.RequestValues(this.handAngles, this.settings), new UseCase.UseCaseCallback<GetSettingsUseCase.ResponseValues, UseCase.UseCaseError>() {

            @Override
            public void onSuccess(GetSettingsUseCase.ResponseValues responseValues) {
                MFLogger.d(ContactNotificationPresenter.TAG, "getSettings success");
                ContactNotificationPresenter.this.handAnglesSetting = responseValues.getHandAnglesSetting();
                String lastName = "";
                String firstName = ContactNotificationPresenter.this.contact.getFirstName() != null ? ContactNotificationPresenter.this.contact.getFirstName() : lastName;
                if (ContactNotificationPresenter.this.contact.getLastName() != null) {
                    lastName = ContactNotificationPresenter.this.contact.getLastName();
                }
                ContactNotificationPresenter.this.view.showMessage(firstName + " " + lastName);
                // updateView sets the flags from the contact's email state, and the next line
                // overwrites them with the enabled and vibration values of settings, so the order
                // decides what the view ends up showing.
                ContactNotificationPresenter.this.updateView();
                ContactNotificationPresenter.this.view.setFlags(ContactNotificationPresenter.this.settings.isEnabled(), ContactNotificationPresenter.this.settings.isVibrationEnabled());
            }

            @Override
            public void onError(UseCase.UseCaseError useCaseError) {
                // Errors are only logged; handAnglesSetting keeps its previous value and the view
                // is not redrawn.
                MFLogger.d(ContactNotificationPresenter.TAG, "getSettings error");
            }
        });
    }

    public final void loadContactDetails() {
        // Keyed by the contact's own contact id, not by the row id used for getContactUseCase.
        this.useCaseHandler.execute(this.getHourUseCase, new GetHourUseCase.RequestValues(this.contact.getContactId()), new UseCase.UseCaseCallback<GetHourUseCase.ResponseValues, UseCase.UseCaseError>() {

            @Override
            public void onSuccess(GetHourUseCase.ResponseValues responseValues) {
                // On error settings stays null, so neither this method nor loadHandAngles will
                // start loadSettings, and setHour or toggleNotifications would then find no
                // settings.
                ContactNotificationPresenter.this.settings = responseValues.getHandsConfig();
                // The settings can only be loaded once the hand angles are known as well.
                if (ContactNotificationPresenter.this.handAngles != null) {
                    ContactNotificationPresenter.this.loadSettings();
                }
            }

            @Override
            public void onError(UseCase.UseCaseError useCaseError) {
            }
        });
    }

    public final void updateView() {
        // The second argument of each call tells the view whether the channel is usable: email
        // needs at least one address, call and SMS need at least one phone number.
        this.view.showEmpty();
        // A contact with an empty email list gives size 0, so the email row is reported as
        // unavailable even if isUseEmail is true.
        this.view.setFlags(this.contact.isUseEmail(), this.contact.getEmailAddresses().size() != 0);
        this.view.setToggles(this.contact.isUseCall(), !ContactUtils.hasNoPhoneNumbers(this.contact));
        this.view.setOptions(this.contact.isUseSms(), !ContactUtils.hasNoPhoneNumbers(this.contact));
    }

    public final boolean isNotificationListenerEnabled() {
        // This secure setting holds the components of the enabled notification listeners; a
        // substring match on the package name counts as enabled, and a null value means none are
        // enabled, giving false.
        String string = Settings.Secure.getString(this.activity.getContentResolver(), "enabled_notification_listeners");
        String packageName = this.activity.getPackageName();
        return string != null && string.contains(packageName);
    }

    public final void saveHour() {
        // Success closes the view, which ends the save chain begun in saveContact; on error the
        // view stays open.
        this.useCaseHandler.execute(this.saveHourUseCase, new SaveHourNotificationUseCase.RequestValues(this.settings), new UseCase.UseCaseCallback<UseCase.ResponseValues, UseCase.UseCaseError>() {

            @Override
            public void onSuccess(UseCase.ResponseValues responseValues) {
                ContactNotificationPresenter.this.view.close();
            }

            @Override
            public void onError(UseCase.UseCaseError useCaseError) {
            }
        });
    }

    @Override // com.solrerio.FossilDialogFragment.DialogResultListener
    public void onDialogFragmentResult(String tag, int buttonId, Intent intent) {
        // 0 for the call permission dialog, 1 for the SMS permission dialog, -1 otherwise
        int index;
        // The hash comparison narrows the tag to a candidate and equals confirms it exactly; an
        // unknown tag ends with index -1 and the method does nothing.
        int hashCode = tag.hashCode();
        if (hashCode != -1811623779) {
            if (hashCode == -203742526 && tag.equals("CALL_NOTIFICATION_PERMISSION")) {
                index = 0;
            } else {
                index = -1;
            }
        } else if (tag.equals("SMS_NOTIFICATION_PERMISSION")) {
            index = 1;
        } else {
            index = -1;
        }
        // Only the OK button acts; any other button leaves permissions untouched.
        if (index != 0) {
            if (index == 1 && buttonId == com.chaps.connected.R.id.ok) {
                String[] strArr = {"android.permission.READ_PHONE_STATE", "android.permission.READ_SMS", "android.permission.RECEIVE_SMS"};
                // If any of the three SMS permissions was permanently denied, a runtime request
                // could not show, so the app settings screen opens instead; otherwise they are
                // requested with code 1001.
                if (PermissionUtils.isAnyPermissionPermanentlyDenied(this.activity, Arrays.asList(strArr))) {
                    openAppSettings();
                } else {
                    ActivityCompat.requestPermissions(this.activity, strArr, 1001);
                }
            }
        } else if (buttonId == com.chaps.connected.R.id.ok) {
            // The call dialog asks only for READ_PHONE_STATE, requested with code 1000 unless it
            // was permanently denied.
            if (PermissionUtils.isPermissionPermanentlyDenied(this.activity, "android.permission.READ_PHONE_STATE")) {
                openAppSettings();
            } else {
                ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.READ_PHONE_STATE"}, 1000);
            }
        }
    }

    @Override // com.solrerio.SettingsData
    public void loadHandAngles() {
        // Runs independently of the contact load; success stores the angles and starts
        // loadSettings only if settings is already there, and an error is just logged, leaving
        // handAngles null so loadContactDetails will not start loadSettings either.
        this.useCaseHandler.execute(this.getHandAnglesUseCase, new UpdateUseCase.RequestValues(this.deviceId), new UseCase.UseCaseCallback<UpdateUseCase.ResponseValues, UseCase.UseCaseError>() {

            @Override
            public void onSuccess(UpdateUseCase.ResponseValues responseValues) {
                MFLogger.d(ContactNotificationPresenter.TAG, "GetHandAngles success");
                ContactNotificationPresenter.this.handAngles = responseValues.getHandAngles();
                if (ContactNotificationPresenter.this.settings != null) {
                    ContactNotificationPresenter.this.loadSettings();
                }
            }

            @Override
            public void onError(UseCase.UseCaseError useCaseError) {
                MFLogger.d(ContactNotificationPresenter.TAG, "GetHandAngles error");
            }
        });
    }
}
