package com.portfolio.platform.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A contact of the phone (its id in Android's contacts provider) as the contact picker lists it,
 * with its numbers and addresses, and whether it is picked.
 */
public class ContactWrapper {
    private final int contactId;
    private final String displayName;
    public final List<String> phoneNumbers = new ArrayList<>();
    public final List<String> emailAddresses = new ArrayList<>();
    private boolean selected;

    public ContactWrapper(int contactId, String displayName) {
        this.contactId = contactId;
        this.displayName = displayName;
    }

    public int getContactId() {
        return contactId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
