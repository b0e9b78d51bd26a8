package com.portfolio.platform.model;

import com.solrerio.wearables.fsl.shared.BaseFeatureModel;

/**
 * A contact group or app filter as a row of the notification lists.
 */
public class WrapperBaseFeatureModel {
    private final BaseFeatureModel model;

    public WrapperBaseFeatureModel(BaseFeatureModel model) {
        this.model = model;
    }

    public BaseFeatureModel getModel() {
        return model;
    }
}
