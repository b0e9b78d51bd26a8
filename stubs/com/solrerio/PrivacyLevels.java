package com.solrerio;

import com.ua.zenvenix.privacy.Privacy;

/**
 * Stand-in for the fitness web SDK's privacy levels, which no registry serves: one instance for
 * each id that the API gives a level (private 0, friends 1, public 3); fromId gives the level of an
 * id, or null.
 */
public final class PrivacyLevels implements Privacy {
    private static final PrivacyLevels[] LEVELS = {new PrivacyLevels(0), new PrivacyLevels(1), new PrivacyLevels(3)};

    public final int id;

    private PrivacyLevels(int id) {
        this.id = id;
    }

    @Override
    public PrivacyLevels getLevel() {
        return this;
    }

    public static Privacy fromId(int id) {
        for (PrivacyLevels level : LEVELS) {
            if (level.id == id) {
                return level;
            }
        }
        return null;
    }
}
