/*
 * Runs a notification-settings screen for one device. start logs the screen view and shows either
 * the disabled state or the outcome of checkPermission. It then shows the stored notification mode
 * and loads the notification list asynchronously through the use-case handler. The enable toggle
 * writes its flag to AppPrefs and, when switched off, resets the app's notifications for this
 * device. Model and hands changes go straight to the view together with the device id.
 */
package com.solrerio;

import android.os.Build;

import com.solrerio.wearables.fsl.shared.BaseModel;
import com.evlaria.frameworks.common.log.MFLogger;
import com.portfolio.platform.PortfolioApp;

public class NotificationsPresenter implements NotificationsPresenterContract {
    public static final String TAG = "pt1";
    public final PortfolioApp app;
    public final AnalyticsTracker analyticsHelper;
    public final String deviceId;
    public final GetNotificationsUseCase getNotificationsUseCase;
    public final UseCaseHandler useCaseHandler;
    /**
     * The view is typed as FlowRepository, and every screen update goes through it.
     */
    public final FlowRepository view;

    public NotificationsPresenter(FlowRepository flowRepository, String deviceId, PortfolioApp portfolioApp, AnalyticsTracker analyticsTracker, UseCaseHandler handler, GetNotificationsUseCase syncUseCase, UpdateUseCase updateUseCase) {
        Preconditions.checkNotNull(flowRepository, "view cannot be nulL!");
        this.view = flowRepository;
        Preconditions.checkNotNull(deviceId, "deviceId cannot be nulL!");
        this.deviceId = deviceId;
        Preconditions.checkNotNull(portfolioApp, "app cannot be nulL!");
        this.app = portfolioApp;
        Preconditions.checkNotNull(analyticsTracker, "analyticsHelper cannot be nulL!");
        this.analyticsHelper = analyticsTracker;
        Preconditions.checkNotNull(handler, "useCaseHandler cannot be nulL!");
        this.useCaseHandler = handler;
        Preconditions.checkNotNull(syncUseCase, "getNotifications cannot be nulL!");
        this.getNotificationsUseCase = syncUseCase;
        Preconditions.checkNotNull(updateUseCase, "getNotifications cannot be nulL!");
    }

    public void attachView() {
        this.view.setPresenter(this);
    }

    @Override
    public void checkPermission() {
        MFLogger.d(TAG, "checkPermission");
        // Notification access is checked first. Runtime permissions are considered only once
        // access is granted, so each call shows at most one prompt.
        if (!NotificationAccessHelper.isNotificationAccessEnabled(this.app)) {
            MFLogger.d(TAG, "checkPermission showAccessNotificationsOnboarding");
            this.view.showAccessNotificationsOnboarding();
        } else if (Build.VERSION.SDK_INT >= 28) {
            if (!PermissionUtils.hasPermissions(this.app.getApplicationContext(), "android.permission.READ_PHONE_STATE", "android.permission.READ_CALL_LOG", "android.permission.READ_SMS", "android.permission.RECEIVE_SMS")) {
                this.view.showPermissionRequest();
            }
        } else if (!PermissionUtils.hasPermissions(this.app.getApplicationContext(), "android.permission.READ_PHONE_STATE", "android.permission.READ_SMS", "android.permission.RECEIVE_SMS")) {
            this.view.showPermissionRequest();
        }
    }

    @Override
    public void enableNotifications(boolean isChecked) {
        MFLogger.d(TAG, "enableNotifications: isChecked = " + isChecked);
        // The preference is written whether the switch turns on or off; only turning it off also
        // clears this device's notifications.
        AppPrefs.setEnableNotification(this.app, isChecked);
        if (!isChecked) {
            this.app.resetNotifications(this.deviceId);
        }
    }

    @Override
    public void onModelChanged(BaseModel baseModel) {
        this.view.updateModel(this.deviceId, baseModel);
    }

    @Override
    public void onModelUpdated(BaseModel baseModel, HandsConfig handsConfig) {
        this.view.updateModel(this.deviceId, baseModel, handsConfig);
    }

    @Override
    public void start() {
        MFLogger.d(TAG, "start");
        this.analyticsHelper.logScreenView("NotificationsActivity");
        // When the stored flag is off, the permission check is skipped entirely.
        if (!AppPrefs.isNotificationEnabled(this.app)) {
            this.view.showNotificationsDisabled();
        } else {
            checkPermission();
        }
        // The mode display and the list load run whatever the enabled flag says.
        this.view.showNotificationMode(AppPrefs.getNotificationMode(this.app));
        MFLogger.d(TAG, "start GetNotifications");
        this.useCaseHandler.execute(this.getNotificationsUseCase, new GetNotificationsUseCase.RequestValues(this.deviceId), new UseCase.UseCaseCallback<GetNotificationsUseCase.ResponseValues, UseCase.UseCaseError>() {
            @Override
            public void onError(UseCase.UseCaseError error) {
                // An error is only logged, and the view keeps whatever it already shows.
                MFLogger.d(NotificationsPresenter.TAG, "start GetNotifications onError");
            }

            @Override
            public void onSuccess(GetNotificationsUseCase.ResponseValues responseValues) {
                MFLogger.d(NotificationsPresenter.TAG, "start GetNotifications onSuccess");
                NotificationsPresenter.this.view.showNotifications(responseValues.getNotifications());
            }
        });
    }

    @Override
    public void stop() {
        MFLogger.d(TAG, "stop");
    }

    @Override
    public void updateNotifications(boolean enabled) {
        this.view.updateNotifications(this.deviceId, enabled);
    }
}
