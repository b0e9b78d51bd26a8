/*
 * Presenter for a screen that edits how one contact or app notification is signalled on a paired
 * device: the hour the hands point to, whether it vibrates, and, for contacts, whether calls,
 * texts or email trigger it. start() loads the current values into fields and pushes them to the
 * view. updateHour() and updateVibration() ask the device to play the change. saveContact() writes
 * the hand config and then the contact flags. remove() deletes either the app filter or the
 * contact group. All work runs through the UseCaseHandler, and the screen closes through
 * view.finish() after a successful save or remove.
 */
package com.solrerio;

import com.solrerio.wearables.fsl.appfilter.AppFilter;
import com.solrerio.wearables.fsl.contact.Contact;
import com.solrerio.wearables.fsl.contact.ContactGroup;
import com.solrerio.wearables.fsl.shared.BaseModel;
import com.evlaria.frameworks.common.log.MFLogger;
import com.portfolio.platform.helper.DeviceHelper;

public class ContactNotificationPresenter2 implements ContactNotificationContract {
    private static final String TAG = "zs1";
    /**
     * The use cases below are only ever run through useCaseHandler, each with an anonymous
     * callback.
     */
    public final PlayHourUseCase playHourUseCase;
    public final PlayVibrationUseCase playVibrationUseCase;
    public final RemoveAppFilterUseCase removeAppUseCase;
    public final RemoveContactGroupUseCase removeContactUseCase;
    public final SaveHourNotificationUseCase saveHourNotificationUseCase;
    private final SetContactColorUseCase saveContactUseCase;
    public final ContactNotificationView view;
    public final GetContactUseCase getContactUseCase;
    public final UseCaseHandler useCaseHandler;
    /**
     * Holds the hand and vibration settings for the edited item. start() reads it, and
     * saveContact() writes the working values back into it before sending it.
     */
    public final HandsConfig hourNotification;
    /**
     * Either an AppFilter or a ContactGroup/Contact. Its runtime type picks the branch taken in
     * start(), saveContact() and remove().
     */
    public final BaseModel baseModel;
    public final String deviceId;
    /**
     * Set only by the asynchronous load in start() for contact models, so it stays null for app
     * filters. saveContact() copies the channel flags onto it.
     */
    public Contact contact;
    /**
     * Working copies of the edited values. They change through the setters and update methods and
     * only reach storage in saveContact().
     */
    public boolean vibrationEnabled;
    public int hour;
    public boolean useEmail;
    public boolean useCall;
    public boolean useSms;

    public ContactNotificationPresenter2(ContactNotificationView view, String deviceId, BaseModel baseModel, HandsConfig hourNotification, UseCaseHandler useCaseHandler, GetContactUseCase getContactUseCase, PlayHourUseCase playHourUseCase, PlayVibrationUseCase playVibrationUseCase, RemoveAppFilterUseCase removeAppUseCase, RemoveContactGroupUseCase removeContactUseCase, SaveHourNotificationUseCase saveHourNotificationUseCase, SetContactColorUseCase saveContactUseCase) {
        // Each collaborator is passed through Preconditions.checkNotNull with a message naming it,
        // and the returned value is what gets stored.
        this.view = Preconditions.checkNotNull(view, "view cannot be null!");
        this.deviceId = Preconditions.checkNotNull(deviceId, "deviceId cannot be null!");
        this.baseModel = Preconditions.checkNotNull(baseModel, "baseModel cannot be null!");
        this.hourNotification = Preconditions.checkNotNull(hourNotification, "hourNotification cannot be null!");
        this.useCaseHandler = Preconditions.checkNotNull(useCaseHandler, "useCaseHandler cannot be null!");
        this.getContactUseCase = Preconditions.checkNotNull(getContactUseCase, "getContact cannot be null!");
        this.playHourUseCase = Preconditions.checkNotNull(playHourUseCase, "playHour cannot be null!");
        this.playVibrationUseCase = Preconditions.checkNotNull(playVibrationUseCase, "playVibration cannot be null!");
        this.removeAppUseCase = Preconditions.checkNotNull(removeAppUseCase, "removeApp cannot be null!");
        this.removeContactUseCase = Preconditions.checkNotNull(removeContactUseCase, "removeContact cannot be null!");
        this.saveHourNotificationUseCase = Preconditions.checkNotNull(saveHourNotificationUseCase, "saveHourNotification cannot be null!");
        this.saveContactUseCase = Preconditions.checkNotNull(saveContactUseCase, "saveContact cannot be null!");
    }

    public Contact getContact() {
        return this.contact;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public boolean isVibrationEnabled() {
        return this.vibrationEnabled;
    }

    public void setVibrationEnabled(boolean vibrationEnabled) {
        this.vibrationEnabled = vibrationEnabled;
    }

    public int getHour() {
        return this.hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public boolean isUseEmail() {
        return this.useEmail;
    }

    public boolean isUseCall() {
        return this.useCall;
    }

    public boolean isUseSms() {
        return this.useSms;
    }

    @Override
    public void setUseSms(boolean useSms) {
        this.useSms = useSms;
    }

    /**
     * Re-binds this presenter to the view and reloads no data.
     */
    public void refresh() {
        this.view.setPresenter(this);
    }

    @Override
    public void setUseEmail(boolean enable) {
        this.useEmail = enable;
    }

    @Override
    public void setUseCall(boolean enable) {
        this.useCall = enable;
    }

    @Override
    public void updateVibration(boolean enabled) {
        // Turning vibration off is allowed with Bluetooth down, but turning it on needs Bluetooth.
        // With Bluetooth off and enabled true, the view shows the Bluetooth-off state and the
        // field is left unchanged.
        if (BluetoothUtils2.isBluetoothEnabled() || !enabled) {
            // Only a real change contacts the device, so switching on while already on sends
            // nothing. The request carries just the device id, so the same vibration is played
            // whether the switch went on or off. The field is set first, so the success callback
            // shows the new value.
            if (this.vibrationEnabled != enabled) {
                this.vibrationEnabled = enabled;
                MFLogger.d(TAG, "playVibration");
                this.useCaseHandler.execute(this.playVibrationUseCase, new PlayVibrationUseCase.RequestValues(this.deviceId), new UseCase.UseCaseCallback<UseCase.ResponseValues, UseCase.UseCaseError>() {
                    @Override
                    public void onSuccess(UseCase.ResponseValues responseValue) {
                        MFLogger.d(ContactNotificationPresenter2.TAG, "playVibration onSuccess");
                        // Reads the field when the callback runs, so the view gets whatever value
                        // is current at that moment.
                        ContactNotificationPresenter2.this.view.setVibration(ContactNotificationPresenter2.this.vibrationEnabled);
                    }

                    @Override
                    public void onError(UseCase.UseCaseError errorValue) {
                        MFLogger.d(ContactNotificationPresenter2.TAG, "playVibration onError");
                    }
                });
            }
            setVibrationEnabled(enabled);
            return;
        }
        this.view.showBluetoothOff();
    }

    @Override
    public void updateHour(int hour) {
        // Unlike vibration, any hour change needs Bluetooth, and with it off the new hour is not
        // kept.
        if (!BluetoothUtils2.isBluetoothEnabled()) {
            this.view.showBluetoothOff();
        } else if (this.hour != hour) {
            this.hour = hour;
            MFLogger.d(TAG, "playHour: hour = " + hour);
            this.useCaseHandler.execute(this.playHourUseCase, new PlayHourUseCase.RequestValues(this.deviceId, this.hour), new UseCase.UseCaseCallback<UseCase.ResponseValues, UseCase.UseCaseError>() {
                @Override
                public void onSuccess(UseCase.ResponseValues responseValue) {
                    MFLogger.d(ContactNotificationPresenter2.TAG, "playHour onSuccess");
                    ContactNotificationPresenter2.this.view.setHour(ContactNotificationPresenter2.this.hour);
                }

                @Override
                public void onError(UseCase.UseCaseError errorValue) {
                    // On error only a log line is written, and the field keeps the new hour.
                    MFLogger.d(ContactNotificationPresenter2.TAG, "playHour onError");
                }
            });
        }
    }

    @Override
    public void saveContact() {
        // Saving is two chained steps: the hand config first, then the contact only from its
        // success callback. The contact flags are therefore not written unless the config save
        // succeeds.
        this.view.showLoading();
        // The working hour and vibration values are copied into the shared config so the saved
        // request carries them.
        this.hourNotification.setHour(this.hour);
        this.hourNotification.setVibrationEnabled(this.vibrationEnabled);
        this.useCaseHandler.execute(this.saveHourNotificationUseCase, new SaveHourNotificationUseCase.RequestValues(this.hourNotification), new UseCase.UseCaseCallback<UseCase.ResponseValues, UseCase.UseCaseError>() {
            @Override
            public void onSuccess(UseCase.ResponseValues responseValue) {
                // App filters have no channel flags, so they close the screen right after the
                // config save.
                if (ContactNotificationPresenter2.this.baseModel instanceof AppFilter) {
                    ContactNotificationPresenter2.this.view.hideLoading();
                    ContactNotificationPresenter2.this.view.finish();
                    return;
                }
                MFLogger.d(ContactNotificationPresenter2.TAG, "SaveContact");
                // Contact path, which needs start() to have loaded contact: the three channel
                // flags are copied onto it and it is stored with a null third argument.
                ContactNotificationPresenter2.this.contact.setUseEmail(ContactNotificationPresenter2.this.useEmail);
                ContactNotificationPresenter2.this.contact.setUseCall(ContactNotificationPresenter2.this.useCall);
                ContactNotificationPresenter2.this.contact.setUseSms(ContactNotificationPresenter2.this.useSms);
                ContactNotificationPresenter2.this.useCaseHandler.execute(ContactNotificationPresenter2.this.saveContactUseCase, new SetContactColorUseCase.SetColorParams(ContactNotificationPresenter2.this.deviceId, ContactNotificationPresenter2.this.contact, null), new UseCase.UseCaseCallback<UseCase.ResponseValues, UseCase.UseCaseError>() {
                    @Override
                    public void onSuccess(UseCase.ResponseValues responseValue) {
                        MFLogger.d(ContactNotificationPresenter2.TAG, "SaveContact onSuccess");
                        // Loading is hidden and the screen closed only after both saves have
                        // succeeded.
                        ContactNotificationPresenter2.this.view.hideLoading();
                        ContactNotificationPresenter2.this.view.finish();
                    }

                    @Override
                    public void onError(UseCase.UseCaseError errorValue) {
                        MFLogger.d(ContactNotificationPresenter2.TAG, "SaveContact onError");
                    }
                });
            }

            @Override
            public void onError(UseCase.UseCaseError errorValue) {
            }
        });
    }

    @Override
    public void remove() {
        // The removal path is chosen by model type. An AppFilter goes to the app-filter remover,
        // and any other model is removed as a contact group by its database row id.
        this.view.showLoading();
        if (this.baseModel instanceof AppFilter) {
            MFLogger.d(TAG, "RemoveApp");
            this.useCaseHandler.execute(this.removeAppUseCase, new SetAppFilterUseCase.AppFilterRequest((AppFilter) this.baseModel), new UseCase.UseCaseCallback<UseCase.ResponseValues, UseCase.UseCaseError>() {
                @Override
                public void onSuccess(UseCase.ResponseValues responseValue) {
                    MFLogger.d(ContactNotificationPresenter2.TAG, "RemoveApp onSuccess");
                    ContactNotificationPresenter2.this.view.hideLoading();
                    ContactNotificationPresenter2.this.view.finish();
                }

                @Override
                public void onError(UseCase.UseCaseError errorValue) {
                    // Errors are only logged, and no call is made to hideLoading() or finish()
                    // here.
                    MFLogger.d(ContactNotificationPresenter2.TAG, "RemoveApp onError");
                }
            });
            return;
        }
        MFLogger.d(TAG, "RemoveContact");
        this.useCaseHandler.execute(this.removeContactUseCase, new RemoveContactGroupUseCase.RequestValues(this.baseModel.getDbRowId()), new UseCase.UseCaseCallback<UseCase.ResponseValues, UseCase.UseCaseError>() {
            @Override
            public void onSuccess(UseCase.ResponseValues responseValue) {
                MFLogger.d(ContactNotificationPresenter2.TAG, "RemoveContact onSuccess");
                ContactNotificationPresenter2.this.view.hideLoading();
                ContactNotificationPresenter2.this.view.finish();
            }

            @Override
            public void onError(UseCase.UseCaseError errorValue) {
                MFLogger.d(ContactNotificationPresenter2.TAG, "RemoveContact onError");
            }
        });
    }

    @Override
    public void start() {
        MFLogger.d(TAG, "start");
        // Contact models load their data asynchronously, and only while contact is still null, so
        // a later start() skips the load. Any other model is cast to AppFilter and filled in
        // synchronously.
        if ((this.baseModel instanceof ContactGroup) || (this.baseModel instanceof Contact)) {
            if (this.contact == null) {
                this.useCaseHandler.execute(this.getContactUseCase, new GetContactUseCase.RequestValues(this.baseModel.getDbRowId()), new UseCase.UseCaseCallback<GetContactUseCase.ResponseValues, UseCase.UseCaseError>() {
                    @Override
                    public void onSuccess(GetContactUseCase.ResponseValues responseValue) {
                        ContactGroup contactGroup = responseValue.getContactGroup();
                        // Hour and vibration always come from the hand config. The loaded group
                        // only supplies the contact.
                        ContactNotificationPresenter2.this.vibrationEnabled = ContactNotificationPresenter2.this.hourNotification.isVibrationEnabled();
                        ContactNotificationPresenter2.this.hour = ContactNotificationPresenter2.this.hourNotification.getHour();
                        // The first contact of the returned group is the one that gets edited.
                        ContactNotificationPresenter2.this.contact = contactGroup.getContacts().get(0);
                        ContactNotificationPresenter2.this.view.setVibration(ContactNotificationPresenter2.this.vibrationEnabled);
                        ContactNotificationPresenter2.this.view.setHour(ContactNotificationPresenter2.this.hour);
                        // Channel flags are copied and shown only when a contact came back.
                        if (ContactNotificationPresenter2.this.contact != null) {
                            ContactNotificationPresenter2.this.useEmail = ContactNotificationPresenter2.this.contact.isUseEmail();
                            ContactNotificationPresenter2.this.useCall = ContactNotificationPresenter2.this.contact.isUseCall();
                            ContactNotificationPresenter2.this.useSms = ContactNotificationPresenter2.this.contact.isUseSms();
                            ContactNotificationPresenter2.this.view.setContact(ContactNotificationPresenter2.this.contact);
                            ContactNotificationPresenter2.this.view.setUseEmail(ContactNotificationPresenter2.this.useEmail);
                            ContactNotificationPresenter2.this.view.setUseCall(ContactNotificationPresenter2.this.useCall);
                            ContactNotificationPresenter2.this.view.setUseSms(ContactNotificationPresenter2.this.useSms);
                        }
                    }

                    @Override
                    public void onError(UseCase.UseCaseError errorValue) {
                        MFLogger.d(ContactNotificationPresenter2.TAG, "getContact onError");
                        // A failed load closes the screen.
                        ContactNotificationPresenter2.this.view.finish();
                    }
                });
            }
        } else {
            AppFilter appFilter = (AppFilter) this.baseModel;
            this.vibrationEnabled = this.hourNotification.isVibrationEnabled();
            this.hour = this.hourNotification.getHour();
            this.view.setAppFilter(appFilter);
            this.view.setVibration(this.vibrationEnabled);
            this.view.setHour(this.hour);
        }
        // Runs on both paths straight away, before any asynchronous contact load has returned.
        this.view.setDeviceId(DeviceHelper.formatDeviceId(this.deviceId));
        this.view.setBaseModel(this.baseModel);
    }

    @Override
    public void stop() {
        // Only logs.
        MFLogger.d(TAG, "stop");
    }
}
