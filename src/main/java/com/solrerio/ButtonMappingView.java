/*
 * Declares what a button-mapping screen must offer: dismissing, refreshing, selection, titles and
 * errors, and its current Mapping.
 */
package com.solrerio;

import com.evlaria.frameworks.buttonservice.model.Mapping;

public interface ButtonMappingView extends BaseView {
    void dismiss();

    void showErrorMessage(int i);

    void refreshView();

    void setSelectedButton(int i);

    void setTitleResource(int i);

    void setTitleText(String text);

    Mapping getMapping();

    void setMappingPosition(int i);
}
