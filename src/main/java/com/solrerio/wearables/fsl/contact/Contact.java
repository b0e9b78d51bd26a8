/*
 * Maps a phone contact to its row, tied to one ContactGroup through the contactGroup_id column and
 * to its numbers and addresses through eagerly loaded foreign collections. The three use flags
 * decide which incoming events ContactProvider matches for this contact. The list getters return
 * copies, so changing a returned list leaves the stored collections unchanged.
 */
package com.solrerio.wearables.fsl.contact;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.solrerio.wearables.fsl.shared.BaseModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A phone contact (its id in Android's contacts provider) in a group, with the events that it
 * notifies for: calls, SMS and email.
 */
@DatabaseTable(tableName = "contact")
public class Contact extends BaseModel {
    /**
     * Only the group's id is stored here; without auto-refresh, a loaded contact's group carries
     * just that id.
     */
    @DatabaseField(foreign = true, columnName = "contactGroup_id")
    protected ContactGroup contactGroup;
    /**
     * The contact's id in the phone's contact store, kept apart from this table's own row id.
     */
    @DatabaseField
    protected int contactId;
    @DatabaseField
    protected String firstName;
    @DatabaseField
    protected String lastName;
    @DatabaseField
    protected String photoThumbUri;
    @DatabaseField
    protected boolean useCall;
    @DatabaseField
    protected boolean useSms;
    @DatabaseField
    protected boolean useEmail;
    /**
     * Eager, so the numbers are loaded together with the contact and getPhoneNumbers needs no
     * further query; each PhoneNumber row points back here through contact_id.
     */
    @ForeignCollectionField(eager = true)
    protected Collection<PhoneNumber> phoneNumbers;
    @ForeignCollectionField(eager = true)
    protected Collection<EmailAddress> emailAddresses;

    public ContactGroup getContactGroup() {
        return contactGroup;
    }

    public void setContactGroup(ContactGroup contactGroup) {
        this.contactGroup = contactGroup;
    }

    public int getContactId() {
        return contactId;
    }

    public void setContactId(int contactId) {
        this.contactId = contactId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getDisplayName() {
        // A null or empty last name gives the first name alone, which may itself be null.
        // Otherwise a null first name gives the last name alone, and anything else is joined with
        // a space. For example "Ann" and "Lee" give "Ann Lee", "Ann" and "" give "Ann", and "" and
        // "Lee" give " Lee".
        return lastName == null || lastName.isEmpty() ? firstName : firstName == null ? lastName : firstName + " " + lastName;
    }

    public String getPhotoThumbUri() {
        return photoThumbUri;
    }

    public void setPhotoThumbUri(String photoThumbUri) {
        this.photoThumbUri = photoThumbUri;
    }

    public boolean isUseCall() {
        return useCall;
    }

    public void setUseCall(boolean useCall) {
        this.useCall = useCall;
    }

    public boolean isUseSms() {
        return useSms;
    }

    public void setUseSms(boolean useSms) {
        this.useSms = useSms;
    }

    public boolean isUseEmail() {
        return useEmail;
    }

    public void setUseEmail(boolean useEmail) {
        this.useEmail = useEmail;
    }

    public List<PhoneNumber> getPhoneNumbers() {
        // A new list on each call, empty when the collection was never loaded or set.
        return phoneNumbers == null ? new ArrayList<PhoneNumber>() : new ArrayList<>(phoneNumbers);
    }

    public List<EmailAddress> getEmailAddresses() {
        return emailAddresses == null ? new ArrayList<EmailAddress>() : new ArrayList<>(emailAddresses);
    }
}
