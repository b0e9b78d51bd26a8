/*
 * Stores contact groups, contacts, phone numbers and email addresses in one database, and answers
 * which groups an incoming call, SMS or email belongs to. Each entity is saved on its own, and
 * each child row records its parent's id, so a caller saves parents before children; nothing here
 * saves them for the caller. Each of the three matching methods loads the family's groups and asks
 * every group for a contact with the number or address. The group is kept when that contact has
 * the event's flag set. Any SQLException is logged under TAG and not rethrown.
 */
package com.solrerio.wearables.fsl.contact;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.solrerio.wearables.fsl.shared.BaseDbProvider;
import com.solrerio.wearables.fsl.shared.UpgradeCommand;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The saved contact groups, their contacts, numbers and addresses. A call, SMS or email matches
 * the groups of the device family that hold a contact with its number or address and that event
 * switched on. Database errors are logged and give an empty answer.
 */
public class ContactProvider extends BaseDbProvider {
    public static final String TAG = "ContactProvider";

    public ContactProvider(Context context, String baseDir) {
        super(context, baseDir);
    }

    /**
     * A DAO for each entity class, all taken from the same connection source, since all four
     * tables share one database.
     */
    private <T> Dao<T, Integer> dao(Class<T> entity) throws SQLException {
        return DaoManager.createDao(databaseHelper.getConnectionSource(), entity);
    }

    public void saveContactGroup(ContactGroup contactGroup) {
        try {
            // Writes only the group's own columns; its contacts are stored separately through
            // saveContact.
            dao(ContactGroup.class).createOrUpdate(contactGroup);
        } catch (SQLException e) {
            Log.e(TAG, "saveContactGroup " + e);
        }
    }

    public void saveContact(Contact contact) {
        try {
            dao(Contact.class).createOrUpdate(contact);
        } catch (SQLException e) {
            Log.e(TAG, "saveContact " + e);
        }
    }

    public void savePhoneNumber(PhoneNumber phoneNumber) {
        try {
            dao(PhoneNumber.class).createOrUpdate(phoneNumber);
        } catch (SQLException e) {
            Log.e(TAG, "savePhoneNumber " + e);
        }
    }

    public void saveEmailAddress(EmailAddress emailAddress) {
        try {
            dao(EmailAddress.class).createOrUpdate(emailAddress);
        } catch (SQLException e) {
            Log.e(TAG, "saveEmailAddress " + e);
        }
    }

    public List<ContactGroup> getAllContactGroups(int deviceFamily) {
        try {
            // Filters on the stored family value, so groups of other families are never returned.
            return dao(ContactGroup.class).queryForEq("deviceFamily", deviceFamily);
        } catch (SQLException e) {
            Log.e(TAG, "getAllContactGroups " + e);
            return new ArrayList<>();
        }
    }

    public ContactGroup getContactGroup(int dbRowId) {
        try {
            return dao(ContactGroup.class).queryForId(dbRowId);
        } catch (SQLException e) {
            Log.e(TAG, "getContactGroup " + e);
            return null;
        }
    }

    /** Deletes the group with its contacts, their numbers and addresses. */
    public void removeContactGroup(ContactGroup contactGroup) {
        // Children go before parents: numbers and addresses first, then the contact, then the
        // group. The contacts come from the group's loaded collection, so only those contacts are
        // removed. The deletes are separate statements, so if one fails, the rows removed before
        // it stay removed.
        try {
            for (Contact contact : contactGroup.getContacts()) {
                // Deletes the contact's numbers together by their ids; an empty list deletes
                // nothing.
                dao(PhoneNumber.class).delete(contact.getPhoneNumbers());
                dao(EmailAddress.class).delete(contact.getEmailAddresses());
                dao(Contact.class).delete(contact);
            }
            dao(ContactGroup.class).deleteById(contactGroup.getDbRowId());
        } catch (SQLException e) {
            Log.e(TAG, "removeContactGroup " + e);
        }
    }

    /**
     * Example: for a call from "555-0100" in family 2, group A holds a contact with "5550100" and
     * useCall on, and group B's matching contact has useCall off, so the result is [A]. Only the
     * first matching contact in each group is checked, so a later contact in the same group with
     * the flag on does not count.
     */
    public List<ContactGroup> getContactGroupsMatchingIncomingCall(String number, int deviceFamily) {
        List<ContactGroup> groups = new ArrayList<>();
        for (ContactGroup group : getAllContactGroups(deviceFamily)) {
            Contact contact = group.getContactWithPhoneNumber(number);
            if (contact != null && contact.isUseCall()) {
                groups.add(group);
            }
        }
        return groups;
    }

    /**
     * The same walk as for calls, but checking useSms.
     */
    public List<ContactGroup> getContactGroupsMatchingSms(String number, int deviceFamily) {
        List<ContactGroup> groups = new ArrayList<>();
        for (ContactGroup group : getAllContactGroups(deviceFamily)) {
            Contact contact = group.getContactWithPhoneNumber(number);
            if (contact != null && contact.isUseSms()) {
                groups.add(group);
            }
        }
        return groups;
    }

    /**
     * The same walk by email address, ignoring case, and checking useEmail.
     */
    public List<ContactGroup> getContactGroupsMatchingEmail(String address, int deviceFamily) {
        List<ContactGroup> groups = new ArrayList<>();
        for (ContactGroup group : getAllContactGroups(deviceFamily)) {
            Contact contact = group.getContactWithEmail(address);
            if (contact != null && contact.isUseEmail()) {
                groups.add(group);
            }
        }
        return groups;
    }

    @Override
    public Class<?>[] getDbEntities() {
        // Parents are listed before the tables that refer to them.
        return new Class<?>[]{ContactGroup.class, Contact.class, PhoneNumber.class, EmailAddress.class};
    }

    @Override
    public Map<Integer, UpgradeCommand> getDbUpgrades() {
        // No upgrade steps, matching schema version 1 below.
        return null;
    }

    @Override
    public int getDbVersion() {
        return 1;
    }
}
