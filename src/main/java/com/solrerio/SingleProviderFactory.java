/*
 * Dependency-injection factory for ContactPresenter: get() builds a presenter with the no-argument
 * constructor and then applies members injection, so every dependency arrives through fields.
 */
package com.solrerio;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class SingleProviderFactory implements Factory<ContactPresenter> {
    public final MembersInjector<ContactPresenter> membersInjector;

    public SingleProviderFactory(MembersInjector<ContactPresenter> membersInjector) {
        this.membersInjector = membersInjector;
    }

    @Override
    public ContactPresenter get() {
        // A new instance is created per get() call.
        ContactPresenter presenter = new ContactPresenter();
        MembersInjectors.injectMembers(membersInjector, presenter);
        return presenter;
    }

    public static Factory<ContactPresenter> create(
            MembersInjector<ContactPresenter> membersInjector) {
        return new SingleProviderFactory(membersInjector);
    }
}
