/*
 * Runs a contact-picking screen for one device. start loads the contacts and the current selection
 * count through the use-case handler, toggleContactSelection keeps a running count as the user
 * picks, and saveContacts sends the chosen list through a save use case. All three share
 * selectedCount and multiSelectEnabled, and both are changed inside asynchronous callbacks.
 * attachView must be called so the view holds this presenter.
 */
package com.solrerio;

import com.evlaria.frameworks.common.log.MFLogger;
import com.portfolio.platform.model.ContactWrapper;

import java.util.List;

public class ContactsPresenter implements ContactsPresenterContract {
    public static final String TAG = "pu1";
    public final String deviceId;
    public final GetContactsUseCase getContactsUseCase;
    public boolean multiSelectEnabled;
    public final SaveContactsUseCase saveContactsUseCase;
    /**
     * -1 means contacts have not been loaded yet. start only fetches while this value holds, so
     * later start calls keep the loaded state.
     */
    public int selectedCount = -1;
    public final UseCaseHandler useCaseHandler;
    public final ContactsView view;

    public ContactsPresenter(ContactsView contactsView, String deviceId, boolean multiSelect, UseCaseHandler handler, GetContactsUseCase getContacts, SaveContactsUseCase saveContacts) {
        Preconditions.checkNotNull(contactsView, "view cannot be null!");
        this.view = contactsView;
        Preconditions.checkNotNull(deviceId, "deviceId cannot be null!");
        this.deviceId = deviceId;
        this.multiSelectEnabled = multiSelect;
        Preconditions.checkNotNull(handler, "useCaseHandler cannot be null!");
        this.useCaseHandler = handler;
        Preconditions.checkNotNull(getContacts, "getContacts cannot be null!");
        this.getContactsUseCase = getContacts;
        Preconditions.checkNotNull(saveContacts, "saveContacts cannot be null!");
        this.saveContactsUseCase = saveContacts;
    }

    public void attachView() {
        this.view.setPresenter(this);
    }

    @Override
    public void saveContacts(List<ContactWrapper> list) {
        // On success the view gets the saved and removed contacts plus the current mode. A failure
        // leaves the view unchanged.
        this.useCaseHandler.execute(this.saveContactsUseCase, new SaveContactsUseCase.RequestValues(this.deviceId, list), new UseCase.UseCaseCallback<SaveContactsUseCase.ResponseValues, UseCase.UseCaseError>() {
            @Override
            public void onSuccess(SaveContactsUseCase.ResponseValues responseValues) {
                ContactsPresenter.this.view.onContactsSaved(ContactsPresenter.this.deviceId, ContactsPresenter.this.multiSelectEnabled, responseValues.getSavedContacts(), responseValues.getRemovedContacts());
            }

            @Override
            public void onError(UseCase.UseCaseError error) {
            }
        });
    }

    @Override
    public void start() {
        MFLogger.d(TAG, "start");
        if (this.selectedCount == -1) {
            this.view.showLoading();
            MFLogger.d(TAG, "start GetContacts");
            this.useCaseHandler.execute(this.getContactsUseCase, new GetContactsUseCase.RequestValues(this.deviceId), new UseCase.UseCaseCallback<GetContactsUseCase.ResponseValues, UseCase.UseCaseError>() {
                @Override
                public void onSuccess(GetContactsUseCase.ResponseValues responseValues) {
                    MFLogger.d(ContactsPresenter.TAG, "start GetContacts onSuccess");
                    ContactsPresenter.this.view.hideLoading();
                    int count = responseValues.getSelectedCount();
                    // Once any contact is already selected, multiSelectEnabled turns off, so later
                    // toggles count up and down instead of clearing.
                    if (count > 0) {
                        ContactsPresenter.this.multiSelectEnabled = false;
                    }
                    ContactsPresenter.this.selectedCount = count;
                    ContactsPresenter.this.view.showContacts(responseValues.getContacts());
                    // The empty hint appears only when nothing is selected and multiSelectEnabled
                    // is still on.
                    ContactsPresenter.this.view.showEmptyHint(ContactsPresenter.this.selectedCount == 0 && ContactsPresenter.this.multiSelectEnabled);
                    ContactsPresenter.this.view.updateSelectedCount(ContactsPresenter.this.selectedCount, !ContactsPresenter.this.multiSelectEnabled);
                }

                @Override
                public void onError(UseCase.UseCaseError error) {
                    MFLogger.d(ContactsPresenter.TAG, "start GetContacts onError");
                    ContactsPresenter.this.view.hideLoading();
                }
            });
        }
    }

    @Override
    public void stop() {
        MFLogger.d(TAG, "stop");
    }

    @Override
    public void toggleContactSelection(ContactWrapper contactWrapper) {
        // Read before clearSelection, so a contact that was selected is still toggled off after
        // the clear.
        boolean isSelected = contactWrapper.isSelected();
        // With multiSelectEnabled on, every toggle first clears all selections, so at most one
        // contact stays selected: picking B after A leaves the count at 1.
        if (this.multiSelectEnabled) {
            this.view.clearSelection();
            this.selectedCount = 0;
        }
        if (isSelected) {
            contactWrapper.setSelected(false);
            this.selectedCount = this.multiSelectEnabled ? 0 : this.selectedCount - 1;
        } else {
            int count = this.selectedCount;
            // Caps the selection at six. At count 6 another pick changes nothing, and the view
            // just receives 6 again.
            if (count < 6) {
                contactWrapper.setSelected(true);
                this.selectedCount++;
            }
        }
        this.view.updateSelectedCount(this.selectedCount, !this.multiSelectEnabled);
    }
}
