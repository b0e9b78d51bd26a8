/*
 * The hour screen's side of its presenter: setters for the hour, vibration and the call, SMS and
 * email choices, plus the contact, app filter, device id and model being edited, and loading,
 * Bluetooth-off and finish.
 */
package com.solrerio;

import com.solrerio.wearables.fsl.appfilter.AppFilter;
import com.solrerio.wearables.fsl.contact.Contact;
import com.solrerio.wearables.fsl.shared.BaseModel;

/**
 * The hour screen, as its presenter drives it.
 */
public interface ContactNotificationView {
    /**
     * The presenter is handed in through this call, not a constructor.
     */
    void setPresenter(ContactNotificationPresenter2 presenter);

    void setVibration(boolean enabled);

    void setHour(int hour);

    void showBluetoothOff();

    void showLoading();

    void hideLoading();

    void finish();

    /**
     * The contact and app filter setters give the screen the item whose settings it edits.
     */
    void setContact(Contact contact);

    void setUseEmail(boolean useEmail);

    void setUseCall(boolean useCall);

    void setUseSms(boolean useSms);

    void setAppFilter(AppFilter appFilter);

    void setDeviceId(String deviceId);

    void setBaseModel(BaseModel baseModel);
}
