/*
 * Builds a ContactAppFilterPresenter for dependency injection. get() takes one value from each of
 * the four providers and passes them to the constructor, then runs members injection on the new
 * presenter. create() only wraps the constructor.
 */
package com.solrerio;

import com.solrerio.wearables.fsl.appfilter.AppFilterProvider;
import com.solrerio.wearables.fsl.codeword.CodeWordProvider;
import com.solrerio.wearables.fsl.contact.ContactProvider;
import com.portfolio.platform.PortfolioApp;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class PresenterFactory implements Factory<ContactAppFilterPresenter> {

    public final MembersInjector<ContactAppFilterPresenter> membersInjector;
    public final Provider<PortfolioApp> portfolioAppProvider;
    public final Provider<AppFilterProvider> appFilterProviderSource;
    public final Provider<ContactProvider> contactProviderSource;
    public final Provider<CodeWordProvider> codeWordProviderSource;

    /**
     * Arguments are stored without null checks. get() dereferences all four providers and passes
     * membersInjector to MembersInjectors.injectMembers.
     */
    public PresenterFactory(
            MembersInjector<ContactAppFilterPresenter> membersInjector,
            Provider<PortfolioApp> portfolioAppProvider,
            Provider<AppFilterProvider> appFilterProviderSource,
            Provider<ContactProvider> contactProviderSource,
            Provider<CodeWordProvider> codeWordProviderSource) {
        this.membersInjector = membersInjector;
        this.portfolioAppProvider = portfolioAppProvider;
        this.appFilterProviderSource = appFilterProviderSource;
        this.contactProviderSource = contactProviderSource;
        this.codeWordProviderSource = codeWordProviderSource;
    }

    @Override
    public ContactAppFilterPresenter get() {
        // A new presenter is constructed on every get(); whether the four dependencies are shared
        // between calls depends on the providers.
        ContactAppFilterPresenter presenter = new ContactAppFilterPresenter(
                portfolioAppProvider.get(),
                appFilterProviderSource.get(),
                contactProviderSource.get(),
                codeWordProviderSource.get());
        // Members injection runs after construction, so fields it fills are not yet set while the
        // constructor runs.
        MembersInjectors.injectMembers(membersInjector, presenter);
        return presenter;
    }

    /**
     * Static entry point, equivalent to calling the constructor with the same five arguments.
     */
    public static Factory<ContactAppFilterPresenter> create(
            MembersInjector<ContactAppFilterPresenter> membersInjector,
            Provider<PortfolioApp> portfolioAppProvider,
            Provider<AppFilterProvider> appFilterProviderSource,
            Provider<ContactProvider> contactProviderSource,
            Provider<CodeWordProvider> codeWordProviderSource) {
        return new PresenterFactory(
                membersInjector,
                portfolioAppProvider,
                appFilterProviderSource,
                contactProviderSource,
                codeWordProviderSource);
    }
}
