/*
 * start and stop bracket the screen's life, and attach and detach carry a linked feature. Each set
 * method asks for one feature on the button with the given gesture, given the current full mapping
 * list.
 */
package com.solrerio;

import com.evlaria.frameworks.buttonservice.model.Mapping;
import com.evlaria.frameworks.common.enums.Gesture;

import java.util.List;

/**
 * What the assign-feature screen asks of its presenter.
 */
public interface AssignFeatureToWatchPresenterContract {
    void start();

    void stop();

    void attachLinkFeature(int linkFeature);

    void detachLinkFeature(int linkFeature);

    void setSecondTimeZone(Gesture gesture, Mapping mapping, List<Mapping> mappings);

    void setGoalTracking(Gesture gesture, Mapping mapping, List<Mapping> mappings);

    void setAlarm(Gesture gesture, Mapping mapping, List<Mapping> mappings);
}
