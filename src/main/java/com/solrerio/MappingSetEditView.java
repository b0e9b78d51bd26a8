package com.solrerio;

/**
 * The screen that saves the custom-link tab's set under a name.
 */
public interface MappingSetEditView {
    void setPresenter(MappingSetEditPresenter presenter);

    void showProgress();

    void hideProgress();

    void finishWithResult();

    void showCannotChangeDialog();
}
