/*
 * Holds the view, device id, base model and hands configuration given at construction and hands
 * them out, building the contact notification presenter from them together with fresh use cases
 * and the shared ContactManager.
 */
package com.solrerio;

import com.solrerio.wearables.fsl.shared.BaseModel;

/**
 * Provides the hour screen's presenter for its view, the watch, the item and its hour notification.
 */
public class StringSource {
    public final ContactNotificationView view;
    public final String deviceId;
    public final BaseModel baseModel;
    public final HandsConfig handsConfig;

    public StringSource(ContactNotificationView view, String deviceId, BaseModel baseModel, HandsConfig handsConfig) {
        this.view = view;
        this.deviceId = deviceId;
        this.baseModel = baseModel;
        this.handsConfig = handsConfig;
    }

    public BaseModel provideBaseModel() {
        return baseModel;
    }

    public String provideString() {
        return deviceId;
    }

    /**
     * Each call builds a new presenter and new use cases; only the ContactManager singleton,
     * passed to the group removal and colour use cases, is shared between calls.
     */
    public ContactNotificationPresenter2 providePresenter() {
        ContactManager contacts = ContactManager.getInstance();
        return new ContactNotificationPresenter2(view, deviceId, baseModel, handsConfig, new UseCaseHandler(), new GetContactUseCase(),
                new PlayHourUseCase(), new PlayVibrationUseCase(), new RemoveAppFilterUseCase(), new RemoveContactGroupUseCase(contacts),
                new SaveHourNotificationUseCase(), new SetContactColorUseCase(contacts));
    }
}
