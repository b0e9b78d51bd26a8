/*
 * Maps one email address of a contact to its row; contact_id ties it to the owning Contact, whose
 * emailAddresses collection loads these rows.
 */
package com.solrerio.wearables.fsl.contact;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.solrerio.wearables.fsl.shared.BaseModel;

/**
 * An email address of a contact.
 */
@DatabaseTable(tableName = "emailAddress")
public class EmailAddress extends BaseModel {
    /**
     * Must hold a saved contact when the address is saved, or the row belongs to no contact's
     * collection.
     */
    @DatabaseField(foreign = true, columnName = "contact_id")
    protected Contact contact;
    @DatabaseField
    protected String address;

    public Contact getContact() {
        return contact;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
