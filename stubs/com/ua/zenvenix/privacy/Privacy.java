package com.ua.zenvenix.privacy;

import com.solrerio.PrivacyLevels;

/**
 * Stand-in for the fitness web SDK's privacy setting, which no registry serves: its level, whose id
 * the API sends.
 */
public interface Privacy {
    PrivacyLevels getLevel();
}
