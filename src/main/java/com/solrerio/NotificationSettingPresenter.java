/*
 * Presents the notification settings of one item on a device. The item is either a contact or
 * contact group, loaded by row id through the use case handler, or an app filter read directly
 * from the model. start fills the view and sets the email, call, SMS, colour and
 * vibration-or-no-colour state. colorOption stays null until a load sets it, so later start calls
 * skip loading and only refresh the apps setting, the modified flag and the colour list. The
 * accessors read and change that state without touching the view.
 */
package com.solrerio;

import com.evlaria.frameworks.buttonservice.utils.DeviceIdentityUtils;
import android.text.TextUtils;

import com.solrerio.wearables.fsl.appfilter.AppFilter;
import com.solrerio.wearables.fsl.contact.Contact;
import com.solrerio.wearables.fsl.contact.ContactGroup;
import com.solrerio.wearables.fsl.shared.BaseModel;
import com.evlaria.frameworks.common.log.MFLogger;
import com.portfolio.platform.data.ColorOption;
import com.portfolio.platform.helper.DeviceHelper;

public class NotificationSettingPresenter implements BaseView {
    public static final String TAG = "cs1";
    private final NotificationSettingView view;
    private final String deviceId;
    private final BaseModel baseModel;
    private final UseCaseHandler useCaseHandler;

    private final GetContactUseCase getContactUseCase;
    private Contact contact;
    private boolean useEmail;
    private boolean useCall;
    private boolean useSms;
    private boolean vibrationOrNoColor;
    private ColorOption colorOption;

    /**
     * Every argument must be non-null; otherwise Preconditions throws NullPointerException with
     * the matching message.
     */
    public NotificationSettingPresenter(NotificationSettingView view, String deviceId, BaseModel baseModel, UseCaseHandler useCaseHandler, GetContactUseCase getContactUseCase, PlayVibrationUseCase playVibrationUseCase, SetAppFilterUseCase saveAppUseCase, SetContactColorUseCase saveContactUseCase, RemoveAppFilterUseCase removeAppUseCase, RemoveContactGroupUseCase removeContactUseCase) {
        this.view = Preconditions.checkNotNull(view, "view cannot be null!");
        this.deviceId = Preconditions.checkNotNull(deviceId, "deviceId cannot be null!");
        this.baseModel = Preconditions.checkNotNull(baseModel, "baseModel cannot be null!");
        this.useCaseHandler = Preconditions.checkNotNull(useCaseHandler, "useCaseHandler cannot be null!");
        this.getContactUseCase = Preconditions.checkNotNull(getContactUseCase, "getContact cannot be null!");
        Preconditions.checkNotNull(playVibrationUseCase, "playVibration cannot be null!");
        Preconditions.checkNotNull(saveAppUseCase, "saveApp cannot be null!");
        Preconditions.checkNotNull(saveContactUseCase, "saveContact cannot be null!");
        Preconditions.checkNotNull(removeAppUseCase, "removeApp cannot be null!");
        Preconditions.checkNotNull(removeContactUseCase, "removeContact cannot be null!");
    }

    @Override
    public void start() {
        MFLogger.d(TAG, "start");
        // colorOption doubles as the loaded marker. In the contact path it is set only when the
        // first contact is non-null, so without one the next start loads again.
        if (this.colorOption == null) {
            // Any model that is neither a contact group nor a contact is cast to AppFilter, and
            // any other type throws ClassCastException there.
            if (baseModel instanceof ContactGroup || baseModel instanceof Contact) {
                // Whether the view updates at the end of start run before or after this callback
                // depends on how the handler executes the use case.
                useCaseHandler.execute(getContactUseCase, new GetContactUseCase.RequestValues(baseModel.getDbRowId()), new UseCase.UseCaseCallback<GetContactUseCase.ResponseValues, UseCase.UseCaseError>() {
                    @Override
                    public void onSuccess(GetContactUseCase.ResponseValues response) {
                        ContactGroup contactGroup = response.getContactGroup();
                        // A stored colour named VIBRATION or NOCOLOR sets the flag. Nothing here
                        // clears it, so an earlier true value stays.
                        if (TextUtils.equals(contactGroup.getColor(), ColorOption.VIBRATION.name()) || TextUtils.equals(contactGroup.getColor(), ColorOption.NOCOLOR.name())) {
                            vibrationOrNoColor = true;
                        }
                        view.setVibrationEnabled(vibrationOrNoColor);
                        // Only the first contact of the group is shown and edited.
                        contact = contactGroup.getContacts().get(0);
                        if (contact != null) {
                            useEmail = contact.isUseEmail();
                            useCall = contact.isUseCall();
                            useSms = contact.isUseSms();
                            view.setContact(contact);
                            view.setEmailEnabled(useEmail);
                            view.setCallEnabled(useCall);
                            view.setSmsEnabled(useSms);
                            // The colour option is looked up from the group's stored colour
                            // string, not from the contact.
                            colorOption = ColorOption.find(contactGroup.getColor());
                            view.setColor(deviceId, colorOption);
                        }
                    }

                    @Override
                    public void onError(UseCase.UseCaseError errorValue) {
                        MFLogger.d(TAG, "getContact failed for rowId=" + baseModel.getDbRowId() + ", error=" + errorValue);
                    }
                });
            } else {
                AppFilter appFilter = (AppFilter) baseModel;
                view.setAppFilter(appFilter);
                colorOption = ColorOption.find(appFilter.getColor());
                // This path compares the option that was found, whereas the contact path compares
                // colour names.
                if (colorOption == ColorOption.VIBRATION || colorOption == ColorOption.NOCOLOR) {
                    vibrationOrNoColor = true;
                }
                view.setVibrationEnabled(vibrationOrNoColor);
                view.setColor(deviceId, colorOption);
            }
        }
        // These steps run on every start, loaded or not. setModified(false) marks the freshly
        // shown values as unedited.
        view.setAppsEnabled(DeviceHelper.getDeviceSetting(deviceId));
        view.setModified(false);
        view.setColors(ColorOption.getColorOptions(DeviceIdentityUtils.getDeviceFamily(deviceId)));
    }

    public ColorOption getColorOption() {
        return colorOption;
    }

    public Contact getContact() {
        return contact;
    }

    public boolean isVibrationOrNoColorSet() {
        return vibrationOrNoColor;
    }


    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public boolean isUseSmsEnabled() {
        return useSms;
    }

    public void setUseSmsFlag(boolean value) {
        useSms = value;
    }

    public void setUseCallFlag(boolean value) {
        useCall = value;
    }

    public boolean hasUseCall() {
        return useCall;
    }

    public void setUseEmailFlag(boolean value) {
        useEmail = value;
    }

    public boolean hasUseEmail() {
        return useEmail;
    }

    /**
     * Setters change only presenter fields; nothing is pushed to the view or saved.
     */
    public void setColorOption(ColorOption colorOption) {
        this.colorOption = colorOption;
    }

    public void setVibrationOrNoColorFlag(boolean value) {
        vibrationOrNoColor = value;
    }

    /**
     * The view receives a reference back to this presenter.
     */
    public void attachView() {
        view.setPresenter(this);
    }
}
