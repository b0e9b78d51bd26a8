/*
 * Gathers the notification sources into one list of BaseFeatureModel and reports it as success.
 * The contact groups for the family derived from the request's device id come first, then the app
 * filters for the current user.
 */
package com.solrerio;

import com.evlaria.frameworks.buttonservice.utils.DeviceIdentityUtils;
import com.portfolio.platform.PortfolioApp;
import com.solrerio.wearables.fsl.shared.BaseFeatureModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Gets the notifications set for a watch: the contact groups of its family, then the user's apps.
 */
public class GetNotificationsUseCase extends UseCase<GetNotificationsUseCase.RequestValues, GetNotificationsUseCase.ResponseValues, UseCase.UseCaseError> {
    @Override
    public void executeUseCase(RequestValues requestValues) {
        List<BaseFeatureModel> notifications = new ArrayList<>();
        // Contact groups are looked up per watch family, so two watches of the same family get the
        // same groups.
        notifications.addAll(ContactManager.getInstance().getAllContactGroups2(DeviceIdentityUtils.getDeviceFamily(requestValues.deviceId)));
        // App filters are keyed by the current user, not by the device, so every watch gets the
        // same app entries, and they always follow the contact groups in the list.
        notifications.addAll(AppComponent.getInstance().getAppFilterProvider().getAllAppFilters(PortfolioApp.getInstance().getCurrentUserId()));
        getUseCaseCallback().onSuccess(new ResponseValues(notifications));
    }

    public static final class RequestValues implements UseCase.RequestValues {
        public final String deviceId;

        public RequestValues(String deviceId) {
            this.deviceId = deviceId;
        }
    }

    public static final class ResponseValues implements UseCase.ResponseValues {
        private final List<BaseFeatureModel> notifications;

        public ResponseValues(List<BaseFeatureModel> notifications) {
            this.notifications = notifications;
        }

        public List<BaseFeatureModel> getNotifications() {
            return notifications;
        }
    }
}
