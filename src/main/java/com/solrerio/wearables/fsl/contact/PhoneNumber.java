package com.solrerio.wearables.fsl.contact;

import android.telephony.PhoneNumberUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.solrerio.wearables.fsl.shared.BaseModel;

/**
 * A number of a contact.
 */
@DatabaseTable(tableName = "phoneNumber")
public class PhoneNumber extends BaseModel {
    @DatabaseField(foreign = true, columnName = "contact_id")
    protected Contact contact;
    @DatabaseField
    protected String number;

    public Contact getContact() {
        return contact;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /** Two numbers match as the phone compares them: whatever the spaces, dashes and brackets, in local or international form. */
    public static boolean sameNumber(String one, String other) {
        return one != null && other != null && PhoneNumberUtils.compare(one, other);
    }
}
