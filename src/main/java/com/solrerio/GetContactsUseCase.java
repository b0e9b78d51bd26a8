package com.solrerio;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.SparseArray;

import com.evlaria.frameworks.buttonservice.utils.DeviceIdentityUtils;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.model.ContactWrapper;
import com.solrerio.wearables.fsl.contact.Contact;
import com.solrerio.wearables.fsl.contact.ContactGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the phone's contacts with their numbers and addresses from Android's contacts provider;
 * those already saved for the watch's family come picked.
 */
public class GetContactsUseCase extends UseCase<GetContactsUseCase.RequestValues, GetContactsUseCase.ResponseValues, UseCase.UseCaseError> {
    @Override
    public void executeUseCase(RequestValues requestValues) {
        SparseArray<ContactWrapper> byId = new SparseArray<>();
        List<ContactWrapper> contacts = new ArrayList<>();
        Cursor phones = PortfolioApp.getInstance().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.Data.CONTACT_ID, ContactsContract.Data.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.Data.DISPLAY_NAME);
        while (phones != null && phones.moveToNext()) {
            ContactWrapper contact = byId.get(phones.getInt(0));
            if (contact == null) {
                contact = new ContactWrapper(phones.getInt(0), phones.getString(1));
                byId.put(contact.getContactId(), contact);
                contacts.add(contact);
            }
            contact.phoneNumbers.add(phones.getString(2));
        }
        if (phones != null) {
            phones.close();
        }
        Cursor emails = PortfolioApp.getInstance().getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                new String[]{ContactsContract.Data.CONTACT_ID, ContactsContract.Data.DISPLAY_NAME, ContactsContract.CommonDataKinds.Email.ADDRESS},
                null, null, ContactsContract.Data.DISPLAY_NAME);
        while (emails != null && emails.moveToNext()) {
            ContactWrapper contact = byId.get(emails.getInt(0));
            if (contact == null) {
                contact = new ContactWrapper(emails.getInt(0), emails.getString(1));
                byId.put(contact.getContactId(), contact);
                contacts.add(contact);
            }
            contact.emailAddresses.add(emails.getString(2));
        }
        if (emails != null) {
            emails.close();
        }
        int selectedCount = 0;
        for (ContactGroup group : ContactManager.getInstance().getAllContactGroups2(DeviceIdentityUtils.getDeviceFamily(requestValues.deviceId))) {
            for (Contact saved : group.getContacts()) {
                ContactWrapper contact = byId.get(saved.getContactId());
                if (contact != null && !contact.isSelected()) {
                    contact.setSelected(true);
                    selectedCount++;
                }
            }
        }
        getUseCaseCallback().onSuccess(new ResponseValues(contacts, selectedCount));
    }

    public static final class RequestValues implements UseCase.RequestValues {
        public final String deviceId;

        public RequestValues(String deviceId) {
            this.deviceId = deviceId;
        }
    }

    public static final class ResponseValues implements UseCase.ResponseValues {
        private final List<ContactWrapper> contacts;
        private final int selectedCount;

        public ResponseValues(List<ContactWrapper> contacts, int selectedCount) {
            this.contacts = contacts;
            this.selectedCount = selectedCount;
        }

        public List<ContactWrapper> getContacts() {
            return contacts;
        }

        public int getSelectedCount() {
            return selectedCount;
        }
    }
}
