package com.solrerio;

import com.solrerio.wearables.fsl.contact.Contact;

/**
 * Helpers of the saved contacts.
 */
public class ContactUtils {
    public static boolean hasNoPhoneNumbers(Contact contact) {
        return contact.getPhoneNumbers().isEmpty();
    }
}
