package com.portfolio.platform.model;

import com.chaps.connected.R;
import com.portfolio.platform.PortfolioApp;

/**
 * A vibration level of the watch (50, 75 or 100) and whether it is the one in use.
 */
public class VibrationStrength {
    private final int vibeStrengthLevel;
    private boolean active;

    public VibrationStrength(int vibeStrengthLevel, boolean active) {
        this.vibeStrengthLevel = vibeStrengthLevel;
        this.active = active;
    }

    public int getVibeStrengthLevel() {
        return vibeStrengthLevel;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** Light for 50, strong for 100, medium for any other level. */
    public String getTitle() {
        int title = vibeStrengthLevel == 50 ? R.string.vibration_strength_light
                : vibeStrengthLevel == 100 ? R.string.vibration_strength_strong : R.string.vibration_strength_medium;
        return PortfolioApp.getInstance().getString(title);
    }
}
