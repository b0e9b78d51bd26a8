/*
 * Declares the calls made on the notifications presenter: start and stop, the permission check,
 * switching notifications and reacting to model or hands-config changes.
 */
package com.solrerio;

import com.solrerio.wearables.fsl.shared.BaseModel;

/**
 * What the notifications screen asks of its presenter.
 */
public interface NotificationsPresenterContract {
    void checkPermission();

    void enableNotifications(boolean isChecked);

    void onModelChanged(BaseModel baseModel);

    void onModelUpdated(BaseModel baseModel, HandsConfig handsConfig);

    void start();

    void stop();

    void updateNotifications(boolean enabled);
}
