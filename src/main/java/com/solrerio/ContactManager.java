/*
 * Routes contact and contact-group reads and writes to the contact provider from AppComponent,
 * through one lazily created shared instance. Save and remove methods do nothing for null input,
 * and some of them log it. The matching queries return a fresh empty list when the key, the device
 * family or the provider's answer is null. Device families reach the provider as their enum
 * ordinal, so reordering the MFDeviceFamily constants changes which stored groups a query matches.
 */
package com.solrerio;

import com.evlaria.frameworks.buttonservice.utils.DeviceIdentityUtils;
import com.solrerio.wearables.fsl.contact.Contact;
import com.solrerio.wearables.fsl.contact.ContactGroup;
import com.solrerio.wearables.fsl.contact.EmailAddress;
import com.solrerio.wearables.fsl.contact.PhoneNumber;
import com.evlaria.frameworks.buttonservice.enums.MFDeviceFamily;
import com.evlaria.frameworks.common.log.MFLogger;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.helper.DeviceHelper;

import java.util.ArrayList;
import java.util.List;

public class ContactManager {
    public static final String TAG = "k32";
    public static ContactManager instance;

    /**
     * Created on the first call with no locking; later calls return the same object.
     */
    public static ContactManager getInstance() {
        if (instance == null) {
            instance = new ContactManager();
        }
        return instance;
    }

    /**
     * A null group is only logged at debug level, and nothing is saved.
     */
    public void saveContactGroup2(ContactGroup contactGroup) {
        if (contactGroup != null) {
            AppComponent.getInstance().getContactProvider().saveContactGroup(contactGroup);
            return;
        }
        MFLogger.d(TAG, "Inside " + TAG + " .saveContactGroup, inputted contact group object should be not NULL.");
    }

    public List<ContactGroup> getContactGroupsMatchingSms2(String number, MFDeviceFamily deviceFamily) {
        List<ContactGroup> list = new ArrayList<>();
        if (number != null && deviceFamily != null) {
            list = AppComponent.getInstance().getContactProvider().getContactGroupsMatchingSms(number, deviceFamily.ordinal());
            if (list == null) {
                list = new ArrayList<>();
            }
        }
        return list;
    }

    public List<ContactGroup> getContactGroupsMatchingIncomingCall2(String number, MFDeviceFamily deviceFamily) {
        List<ContactGroup> list = new ArrayList<>();
        if (number != null && deviceFamily != null) {
            list = AppComponent.getInstance().getContactProvider().getContactGroupsMatchingIncomingCall(number, deviceFamily.ordinal());
            if (list == null) {
                list = new ArrayList<>();
            }
        }
        return list;
    }

    /**
     * Unlike the matching queries, this returns the provider's result as is, without replacing
     * null with an empty list.
     */
    public List<ContactGroup> getAllContactGroups2(MFDeviceFamily deviceFamily) {
        if (deviceFamily == null) {
            return new ArrayList<>();
        }
        return AppComponent.getInstance().getContactProvider().getAllContactGroups(deviceFamily.ordinal());
    }

    public ContactGroup getContactGroup2(int i) {
        return AppComponent.getInstance().getContactProvider().getContactGroup(i);
    }

    public void removeContactGroup2(ContactGroup contactGroup) {
        if (contactGroup != null) {
            AppComponent.getInstance().getContactProvider().removeContactGroup(contactGroup);
            // Besides deleting the group, this drops the hands-repository contact filter keyed by
            // the id of the group's first contact and by the device family name of the active
            // device serial, so the group and its filter go away together.
            AppComponent.getInstance().getHandsRepository().removeContactFilter(String.valueOf(contactGroup.getContacts().get(0).getContactId()), DeviceIdentityUtils.getDeviceFamily(PortfolioApp.getInstance().getActiveDeviceSerial()).name());
            return;
        }
        MFLogger.d(TAG, "Inside " + TAG + " .removeContactGroup, inputted contact group object should be not NULL.");
    }

    /**
     * A null contact is ignored without logging, as are null phone numbers and email addresses
     * below.
     */
    public void saveContact2(Contact contact) {
        if (contact != null) {
            AppComponent.getInstance().getContactProvider().saveContact(contact);
        }
    }

    public void savePhoneNumber2(PhoneNumber phoneNumber) {
        if (phoneNumber != null) {
            AppComponent.getInstance().getContactProvider().savePhoneNumber(phoneNumber);
        }
    }

    public void saveEmailAddress2(EmailAddress emailAddress) {
        if (emailAddress != null) {
            AppComponent.getInstance().getContactProvider().saveEmailAddress(emailAddress);
        }
    }

    /**
     * Same shape as the SMS and incoming-call lookups, keyed by email address.
     */
    public List<ContactGroup> getContactGroupsMatchingEmail2(String email, MFDeviceFamily deviceFamily) {
        List<ContactGroup> list = new ArrayList<>();
        if (email != null && deviceFamily != null) {
            list = AppComponent.getInstance().getContactProvider().getContactGroupsMatchingEmail(email, deviceFamily.ordinal());
            if (list == null) {
                list = new ArrayList<>();
            }
        }
        return list;
    }
}
