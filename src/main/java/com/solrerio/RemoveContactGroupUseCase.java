/*
 * Deletes a contact group by id. The request carries the id, and executeUseCase looks the group up
 * through the contact manager and removes it if found. Success is reported with a null response
 * whether or not a group matched the id.
 */
package com.solrerio;

import com.solrerio.wearables.fsl.contact.ContactGroup;

public class RemoveContactGroupUseCase extends UseCase<RemoveContactGroupUseCase.RequestValues, UseCase.ResponseValues, UseCase.UseCaseError> {
    public final String TAG = RemoveContactGroupUseCase.class.getSimpleName();
    public final ContactManager contactGroupManager;

    public static final class RequestValues implements UseCase.RequestValues {
        public final int groupId;

        public RequestValues(int groupId) {
            this.groupId = groupId;
        }

        public int getGroupId() {
            return this.groupId;
        }
    }

    public RemoveContactGroupUseCase(ContactManager contactManager) {
        Preconditions.checkNotNull(contactManager);
        this.contactGroupManager = contactManager;
    }

    @Override
    public void executeUseCase(RequestValues requestValues) {
        AppLog.d(this.TAG, "executeUseCase");
        ContactGroup group = this.contactGroupManager.getContactGroup2(requestValues.getGroupId());
        if (group != null) {
            this.contactGroupManager.removeContactGroup2(group);
        }
        getUseCaseCallback().onSuccess(null);
    }
}
