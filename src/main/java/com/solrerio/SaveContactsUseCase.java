/*
 * Brings the stored contact groups of a device family in line with the user's picks. For each
 * contact in the request, it looks for a stored group whose first contact has the same contact id.
 * A picked contact with no group gets a new group, and an unpicked contact with a group has it
 * removed. Each new group holds one contact set to use calls and SMS, and that contact's phone
 * numbers and email addresses are saved as their own rows. The response lists the groups saved and
 * removed.
 */
package com.solrerio;

import com.evlaria.frameworks.buttonservice.utils.DeviceIdentityUtils;
import com.portfolio.platform.model.ContactWrapper;
import com.solrerio.wearables.fsl.contact.Contact;
import com.solrerio.wearables.fsl.contact.ContactGroup;
import com.solrerio.wearables.fsl.contact.EmailAddress;
import com.solrerio.wearables.fsl.contact.PhoneNumber;

import java.util.ArrayList;
import java.util.List;

/**
 * Saves the picked contacts for the watch's family, each in a group of its own that notifies of its
 * calls and SMS, and removes the groups of the contacts no longer picked.
 */
public class SaveContactsUseCase extends UseCase<SaveContactsUseCase.RequestValues, SaveContactsUseCase.ResponseValues, UseCase.UseCaseError> {
    @Override
    public void executeUseCase(RequestValues requestValues) {
        // The family's ordinal is what a new group stores as its device family. The enum value
        // itself is used below to read the family's groups.
        int family = DeviceIdentityUtils.getDeviceFamily(requestValues.deviceId).ordinal();
        List<ContactGroup> saved = new ArrayList<>();
        List<ContactGroup> removed = new ArrayList<>();
        // Read once, before the loop, so groups saved during this run are not in the list. A
        // contact that appears twice in the request as picked gets two groups.
        List<ContactGroup> groups = ContactManager.getInstance().getAllContactGroups2(DeviceIdentityUtils.getDeviceFamily(requestValues.deviceId));
        for (ContactWrapper wrapper : requestValues.contacts) {
            ContactGroup existing = null;
            for (ContactGroup group : groups) {
                // Only a group's first contact is compared, and empty groups never match. When
                // several groups share the contact id, the loop keeps the last one.
                if (!group.getContacts().isEmpty() && group.getContacts().get(0).getContactId() == wrapper.getContactId()) {
                    existing = group;
                }
            }
            // Picked without a group means save, and not picked with a group means remove.
            // Contacts whose state already matches are left as they are.
            if (wrapper.isSelected() && existing == null) {
                saved.add(save(wrapper, family));
            } else if (!wrapper.isSelected() && existing != null) {
                ContactManager.getInstance().removeContactGroup2(existing);
                removed.add(existing);
            }
        }
        getUseCaseCallback().onSuccess(new ResponseValues(saved, removed));
    }

    private static ContactGroup save(ContactWrapper wrapper, int family) {
        // Rows are written in order: the group first, then the contact that refers to it, then the
        // numbers and addresses that refer to the contact.
        ContactGroup group = new ContactGroup();
        group.setDeviceFamily(family);
        group.setName(wrapper.getDisplayName());
        ContactManager.getInstance().saveContactGroup2(group);
        Contact contact = new Contact();
        contact.setContactGroup(group);
        contact.setContactId(wrapper.getContactId());
        // The display name fills both the group's name and the contact's first name.
        contact.setFirstName(wrapper.getDisplayName());
        contact.setUseCall(true);
        contact.setUseSms(true);
        ContactManager.getInstance().saveContact2(contact);
        // Each phone number and email address becomes its own row, and empty lists add none.
        for (String number : wrapper.phoneNumbers) {
            PhoneNumber phoneNumber = new PhoneNumber();
            phoneNumber.setContact(contact);
            phoneNumber.setNumber(number);
            ContactManager.getInstance().savePhoneNumber2(phoneNumber);
        }
        for (String address : wrapper.emailAddresses) {
            EmailAddress emailAddress = new EmailAddress();
            emailAddress.setContact(contact);
            emailAddress.setAddress(address);
            ContactManager.getInstance().saveEmailAddress2(emailAddress);
        }
        return group;
    }

    public static final class RequestValues implements UseCase.RequestValues {
        public final String deviceId;
        public final List<ContactWrapper> contacts;

        public RequestValues(String deviceId, List<ContactWrapper> contacts) {
            this.deviceId = deviceId;
            this.contacts = contacts;
        }
    }

    public static final class ResponseValues implements UseCase.ResponseValues {
        private final List<ContactGroup> savedContacts;
        private final List<ContactGroup> removedContacts;

        public ResponseValues(List<ContactGroup> savedContacts, List<ContactGroup> removedContacts) {
            this.savedContacts = savedContacts;
            this.removedContacts = removedContacts;
        }

        public List<ContactGroup> getSavedContacts() {
            return savedContacts;
        }

        public List<ContactGroup> getRemovedContacts() {
            return removedContacts;
        }
    }
}
