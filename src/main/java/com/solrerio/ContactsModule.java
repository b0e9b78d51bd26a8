package com.solrerio;

/**
 * Provides the contact picker's presenter for its view, the watch, and whether one contact is
 * picked (onboarding) rather than up to six.
 */
public class ContactsModule {
    public final ContactsView view;
    public final String deviceId;
    public final boolean isOnboarding;

    public ContactsModule(ContactsView view, String deviceId, boolean isOnboarding) {
        this.view = view;
        this.deviceId = deviceId;
        this.isOnboarding = isOnboarding;
    }

    public ContactsPresenter providePresenter() {
        return new ContactsPresenter(view, deviceId, isOnboarding, new UseCaseHandler(), new GetContactsUseCase(), new SaveContactsUseCase());
    }
}
