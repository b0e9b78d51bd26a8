/*
 * Declares what the link screen calls on its presenter: start and stop, onboarding, turning the
 * link on or off, the link mode, the music-control mapping, and previewing or choosing a ringtone
 * by its list position.
 */
package com.solrerio;

import com.evlaria.frameworks.buttonservice.model.LinkMode;

/**
 * What the link screen asks of its presenter.
 */
public interface LinkPresenter2 {
    void start();

    void stop();

    void setOnboardingHidden(boolean isHidden);

    void showModeOptions();

    void enableLink();

    void disableLink();

    void playRingtone(int position);

    void stopRingtonePreview();

    void setControlMusicMapping(int action);

    void setRingtone(int position);

    void setLinkMode(LinkMode linkMode);
}
