package com.solrerio;

import com.solrerio.wearables.fsl.appfilter.AppFilterProvider;
import com.solrerio.wearables.fsl.codeword.CodeWordProvider;
import com.solrerio.wearables.fsl.contact.ContactProvider;
import com.portfolio.platform.PortfolioApp;

import dagger.internal.MembersInjectors;

/**
 * Builds a ContactAppFilterPresenter from four providers. Each provider is read on every get(), so
 * each call yields a new presenter.
 */
public final class PresenterFactory implements bt2<ContactAppFilterPresenter> {

    public final zs2<ContactAppFilterPresenter> membersInjector;
    public final lx2<PortfolioApp> portfolioAppProvider;
    public final lx2<AppFilterProvider> appFilterProviderSource;
    public final lx2<ContactProvider> contactProviderSource;
    public final lx2<CodeWordProvider> codeWordProviderSource;

    /**
     * Arguments are stored without null checks. get() dereferences all four providers and passes
     * membersInjector to MembersInjectors.a.
     */
    public PresenterFactory(
            zs2<ContactAppFilterPresenter> membersInjector,
            lx2<PortfolioApp> portfolioAppProvider,
            lx2<AppFilterProvider> appFilterProviderSource,
            lx2<ContactProvider> contactProviderSource,
            lx2<CodeWordProvider> codeWordProviderSource) {
        this.membersInjector = membersInjector;
        this.portfolioAppProvider = portfolioAppProvider;
        this.appFilterProviderSource = appFilterProviderSource;
        this.contactProviderSource = contactProviderSource;
        this.codeWordProviderSource = codeWordProviderSource;
    }

    @Override
    public ContactAppFilterPresenter get() {
        ContactAppFilterPresenter presenter = new ContactAppFilterPresenter(
                portfolioAppProvider.get(),
                appFilterProviderSource.get(),
                contactProviderSource.get(),
                codeWordProviderSource.get());
        // Members are injected only after the constructor returns, so injected fields are still
        // unset inside the constructor.
        MembersInjectors.a(membersInjector, presenter);
        return presenter;
    }

    /**
     * Static factory that only wraps the constructor with the same arguments.
     */
    public static bt2<ContactAppFilterPresenter> create(
            zs2<ContactAppFilterPresenter> membersInjector,
            lx2<PortfolioApp> portfolioAppProvider,
            lx2<AppFilterProvider> appFilterProviderSource,
            lx2<ContactProvider> contactProviderSource,
            lx2<CodeWordProvider> codeWordProviderSource) {
        return new PresenterFactory(
                membersInjector,
                portfolioAppProvider,
                appFilterProviderSource,
                contactProviderSource,
                codeWordProviderSource);
    }
}
