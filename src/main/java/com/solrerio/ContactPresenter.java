package com.solrerio;

/**
 * The presenter that SingleProviderFactory builds.
 */
public class ContactPresenter {
}
