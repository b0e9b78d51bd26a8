/*
 * Builds the contact picker list in two passes over the contacts provider, phone rows first and
 * then email rows. Rows of the same contact are merged through a SparseArray keyed by contact id.
 * It then walks every saved contact group of the request device's family, marks the matching
 * contacts as picked and counts them. The merged list and the count go back in one success call.
 */
package com.solrerio;

import android.database.Cursor;
import android.net.Uri;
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
        // Phone rows go first, so contacts with a number come in display-name order. A contact
        // that has only an email is appended later, in the email pass's name order.
        readRows(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, ContactsContract.CommonDataKinds.Phone.NUMBER, false, byId, contacts);
        readRows(ContactsContract.CommonDataKinds.Email.CONTENT_URI, ContactsContract.CommonDataKinds.Email.ADDRESS, true, byId, contacts);
        // Each contact is counted once. A contact saved in two groups is marked by the first group
        // and skipped by the isSelected check in the second, so the count matches the number of
        // picked entries.
        int selectedCount = 0;
        for (ContactGroup group : ContactManager.getInstance().getAllContactGroups2(DeviceIdentityUtils.getDeviceFamily(requestValues.deviceId))) {
            for (Contact saved : group.getContacts()) {
                // A saved contact whose id is no longer in the provider gets null here and is
                // ignored.
                ContactWrapper contact = byId.get(saved.getContactId());
                if (contact != null && !contact.isSelected()) {
                    contact.setSelected(true);
                    selectedCount++;
                }
            }
        }
        getUseCaseCallback().onSuccess(new ResponseValues(contacts, selectedCount));
    }

    /**
     * Adds each row's value (a number, or an address when emails) to its contact; a contact not met
     * yet is made at its first row.
     */
    private static void readRows(Uri uri, String valueColumn, boolean emails, SparseArray<ContactWrapper> byId, List<ContactWrapper> contacts) {
        Cursor rows = PortfolioApp.getInstance().getContentResolver().query(uri,
                new String[]{ContactsContract.Data.CONTACT_ID, ContactsContract.Data.DISPLAY_NAME, valueColumn},
                null, null, ContactsContract.Data.DISPLAY_NAME);
        // A null cursor skips both the loop and the close, so nothing is added.
        while (rows != null && rows.moveToNext()) {
            // Columns are read by projection index: 0 is the contact id, 1 the display name, 2 the
            // number or address.
            ContactWrapper contact = byId.get(rows.getInt(0));
            if (contact == null) {
                contact = new ContactWrapper(rows.getInt(0), rows.getString(1));
                byId.put(contact.getContactId(), contact);
                contacts.add(contact);
            }
            (emails ? contact.emailAddresses : contact.phoneNumbers).add(rows.getString(2));
        }
        if (rows != null) {
            rows.close();
        }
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
