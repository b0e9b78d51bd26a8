/*
 * Holds the app plus its app filter, contact and code word providers, given once at construction
 * and kept in final fields.
 */
package com.solrerio;

import com.portfolio.platform.PortfolioApp;
import com.solrerio.wearables.fsl.appfilter.AppFilterProvider;
import com.solrerio.wearables.fsl.codeword.CodeWordProvider;
import com.solrerio.wearables.fsl.contact.ContactProvider;

/**
 * The presenter that PresenterFactory builds on the app, its app filters, contacts and code words.
 */
public class ContactAppFilterPresenter {
    private final PortfolioApp portfolioApp;
    private final AppFilterProvider appFilterProvider;
    private final ContactProvider contactProvider;
    private final CodeWordProvider codeWordProvider;

    /**
     * Each argument is stored as given; nothing is checked for null here.
     */
    public ContactAppFilterPresenter(PortfolioApp portfolioApp, AppFilterProvider appFilterProvider,
                                     ContactProvider contactProvider, CodeWordProvider codeWordProvider) {
        this.portfolioApp = portfolioApp;
        this.appFilterProvider = appFilterProvider;
        this.contactProvider = contactProvider;
        this.codeWordProvider = codeWordProvider;
    }
}
