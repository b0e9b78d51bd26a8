/*
 * Maps a group of contacts that share notification settings for one device family, and searches
 * its contacts by phone number or email address. Both searches walk a copy of the eagerly loaded
 * contacts, checking each contact's entries in turn. Each search returns the first contact that
 * matches.
 */
package com.solrerio.wearables.fsl.contact;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.solrerio.wearables.fsl.shared.BaseFeatureModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The contacts that notify alike on one device family (MFDeviceFamily's ordinal).
 */
@DatabaseTable(tableName = "contactGroup")
public class ContactGroup extends BaseFeatureModel {
    /**
     * ContactProvider.getAllContactGroups selects groups by this stored value.
     */
    @DatabaseField
    protected int deviceFamily;
    @ForeignCollectionField(eager = true)
    protected Collection<Contact> contacts;

    public int getDeviceFamily() {
        return deviceFamily;
    }

    public void setDeviceFamily(int deviceFamily) {
        this.deviceFamily = deviceFamily;
    }

    public List<Contact> getContacts() {
        return contacts == null ? new ArrayList<Contact>() : new ArrayList<>(contacts);
    }

    /** The group's contact with this number, or null. */
    public Contact getContactWithPhoneNumber(String number) {
        // Contacts are checked in collection order, so when several share the number, the first
        // one found is returned.
        for (Contact contact : getContacts()) {
            for (PhoneNumber phoneNumber : contact.getPhoneNumbers()) {
                // PhoneNumber.sameNumber does the comparison, so differences in formatting don't
                // prevent a match; a null on either side never matches.
                if (PhoneNumber.sameNumber(phoneNumber.getNumber(), number)) {
                    return contact;
                }
            }
        }
        return null;
    }

    /** The group's contact with this address, or null. */
    public Contact getContactWithEmail(String address) {
        for (Contact contact : getContacts()) {
            for (EmailAddress emailAddress : contact.getEmailAddresses()) {
                if (emailAddress.getAddress() != null && emailAddress.getAddress().equalsIgnoreCase(address)) {
                    return contact;
                }
            }
        }
        return null;
    }
}
