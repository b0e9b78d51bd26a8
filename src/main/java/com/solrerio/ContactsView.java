/*
 * Screen callbacks a contact presenter drives: loading on and off, the list or an empty hint, the
 * selected count with its single-select flag, and the saved and removed groups for a device id.
 */
package com.solrerio;

import com.portfolio.platform.model.ContactWrapper;
import com.solrerio.wearables.fsl.contact.ContactGroup;

import java.util.List;

/**
 * The contact picker, as its presenter drives it.
 */
public interface ContactsView {
    void setPresenter(ContactsPresenter presenter);

    void showLoading();

    void hideLoading();

    void showContacts(List<ContactWrapper> contacts);

    void showEmptyHint(boolean show);

    void updateSelectedCount(int count, boolean singleSelect);

    void clearSelection();

    void onContactsSaved(String deviceId, boolean singleSelect, List<ContactGroup> saved, List<ContactGroup> removed);
}
