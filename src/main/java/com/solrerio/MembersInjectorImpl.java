/*
 * Member injection for ContactNotificationPresenter consists only of calling setupListeners(), and
 * a null target is rejected with a NullPointerException.
 */
package com.solrerio;

public final class MembersInjectorImpl implements MembersInjector<ContactNotificationPresenter> {
    public static MembersInjector<ContactNotificationPresenter> create() {
        return new MembersInjectorImpl();
    }

    @Override
    public void injectMembers(ContactNotificationPresenter contactNotificationPresenter) {
        if (contactNotificationPresenter != null) {
            contactNotificationPresenter.setupListeners();
            return;
        }
        throw new NullPointerException("Cannot inject members into a null reference");
    }
}
