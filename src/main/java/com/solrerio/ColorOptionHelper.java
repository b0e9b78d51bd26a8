package com.solrerio;

import com.portfolio.platform.data.ColorOption;

/**
 * Moves a notification colour onto the hands: a notification with a colour moves the hands, with
 * vibration; one with no colour moves them without.
 */
public final class ColorOptionHelper {
    private ColorOptionHelper() {
    }

    public static void applyColor(HandsConfig handsConfig, ColorOption colorOption) {
        handsConfig.setVibrationEnabled(colorOption != ColorOption.NOCOLOR);
        AppComponent.getInstance().getHandsRepository().saveHandsConfig(handsConfig);
    }
}
