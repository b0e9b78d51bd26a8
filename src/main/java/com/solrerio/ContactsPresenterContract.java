package com.solrerio;

import com.portfolio.platform.model.ContactWrapper;

import java.util.List;

/**
 * What the contact picker asks of its presenter.
 */
public interface ContactsPresenterContract {
    void saveContacts(List<ContactWrapper> list);

    void start();

    void stop();

    void toggleContactSelection(ContactWrapper contactWrapper);
}
