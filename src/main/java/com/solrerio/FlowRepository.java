/*
 * Lets the notifications presenter drive the screen: the onboarding and permission prompts, the
 * disabled state, the mode, the list, and model updates for each device.
 */
package com.solrerio;

import com.solrerio.wearables.fsl.shared.BaseFeatureModel;
import com.solrerio.wearables.fsl.shared.BaseModel;

import java.util.List;

/**
 * The notifications screen, as its presenter drives it.
 */
public interface FlowRepository {
    void setPresenter(NotificationsPresenter presenter);

    void showAccessNotificationsOnboarding();

    void showPermissionRequest();

    void showNotificationsDisabled();

    void showNotificationMode(int mode);

    void showNotifications(List<BaseFeatureModel> notifications);

    void updateModel(String deviceId, BaseModel baseModel);

    /**
     * Overload that also hands over a HandsConfig together with the model.
     */
    void updateModel(String deviceId, BaseModel baseModel, HandsConfig handsConfig);

    /**
     * Switches the notifications of one device, named by its id, on or off.
     */
    void updateNotifications(String deviceId, boolean enabled);
}
