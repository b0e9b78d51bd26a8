package com.solrerio;

import dagger.internal.MembersInjectors;

/**
 * Each get() creates a new ContactPresenter and then injects its members into it.
 */
public final class SingleProviderFactory implements bt2<ContactPresenter> {
    public final zs2<ContactPresenter> membersInjector;

    public SingleProviderFactory(zs2<ContactPresenter> membersInjector) {
        this.membersInjector = membersInjector;
    }

    @Override
    public ContactPresenter get() {
        ContactPresenter presenter = new ContactPresenter();
        MembersInjectors.a(membersInjector, presenter);
        return presenter;
    }

    public static bt2<ContactPresenter> create(
            zs2<ContactPresenter> membersInjector) {
        return new SingleProviderFactory(membersInjector);
    }
}
