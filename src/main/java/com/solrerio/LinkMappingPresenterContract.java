package com.solrerio;

import com.evlaria.frameworks.buttonservice.model.Mapping;

/**
 * What the custom-link tab's button page asks of its presenter.
 */
public interface LinkMappingPresenterContract extends BaseView {
    void stop();

    void startSetMapping(int action);

    void showDeviceFamily();

    Mapping getMapping();

    void requestSetAction(int action);

    void onFeatureAction(int action);

    void onRingtoneSelected(String ringtoneName);

    void playRingtone(int position);

    void stopRingtone();
}
