/*
 * Loads one contact group by its database row id from the contact manager and reports it. A found
 * group is wrapped in ResponseValues; a missing row gives an error with null details.
 */
package com.solrerio;

import com.solrerio.wearables.fsl.contact.Contact;
import com.solrerio.wearables.fsl.contact.ContactGroup;

/**
 * Reads a saved contact group, by its row id.
 */
public class GetContactUseCase extends UseCase<GetContactUseCase.RequestValues, GetContactUseCase.ResponseValues, UseCase.UseCaseError> {
    @Override
    public void executeUseCase(RequestValues requestValues) {
        ContactGroup group = ContactManager.getInstance().getContactGroup2(requestValues.dbRowId);
        if (group == null) {
            getUseCaseCallback().onError(null);
        } else {
            getUseCaseCallback().onSuccess(new ResponseValues(group));
        }
    }

    public static final class RequestValues implements UseCase.RequestValues {
        public final int dbRowId;

        public RequestValues(int dbRowId) {
            this.dbRowId = dbRowId;
        }
    }

    public static final class ResponseValues implements UseCase.ResponseValues {
        private final ContactGroup contactGroup;

        public ResponseValues(ContactGroup contactGroup) {
            this.contactGroup = contactGroup;
        }

        public ContactGroup getContactGroup() {
            return contactGroup;
        }

        /** The group's first contact. */
        public Contact getContact() {
            // Expects the group to hold at least one contact; on an empty list, get(0) throws
            // IndexOutOfBoundsException.
            return contactGroup.getContacts().get(0);
        }
    }
}
