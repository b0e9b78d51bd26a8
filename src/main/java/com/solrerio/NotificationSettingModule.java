/*
 * Holds the colour screen's view, device id and item, and builds a new
 * NotificationSettingPresenter with fresh use cases on each providePresenter call. Both contact
 * use cases share the one ContactManager taken from getInstance.
 */
package com.solrerio;

import com.solrerio.wearables.fsl.shared.BaseModel;

/**
 * Provides the colour screen's presenter for its view, the watch and the item.
 */
public class NotificationSettingModule {
    public final NotificationSettingView view;
    public final String deviceId;
    public final BaseModel baseModel;

    public NotificationSettingModule(NotificationSettingView view, String deviceId, BaseModel baseModel) {
        this.view = view;
        this.deviceId = deviceId;
        this.baseModel = baseModel;
    }

    public NotificationSettingPresenter providePresenter() {
        ContactManager contacts = ContactManager.getInstance();
        return new NotificationSettingPresenter(view, deviceId, baseModel, new UseCaseHandler(), new GetContactUseCase(), new PlayVibrationUseCase(),
                new SetAppFilterUseCase(), new SetContactColorUseCase(contacts), new RemoveAppFilterUseCase(), new RemoveContactGroupUseCase(contacts));
    }
}
