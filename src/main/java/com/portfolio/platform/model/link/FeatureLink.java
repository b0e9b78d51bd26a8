package com.portfolio.platform.model.link;

import com.chaps.connected.R;
import com.evlaria.frameworks.buttonservice.enums.MFDeviceFamily;
import com.portfolio.platform.PortfolioApp;

/**
 * The features that a button of the watch can be set to, by their link action, with how the app
 * shows them. A LOCKED button has no action the user can change; TOGGLE switches between two.
 */
public enum FeatureLink {
    SECOND_TIMEZONE(2004, R.string.feature_second_timezone, R.string.feature_second_timezone_description, R.drawable.feature_icon),
    ALARM(2005, R.string.feature_alarm, R.string.feature_alarm_description, R.drawable.feature_icon),
    GOAL_TRACKING(1000, R.string.feature_goal_tracking, R.string.feature_goal_tracking_description, R.drawable.feature_icon),
    TOGGLE(-1, R.string.feature_toggle, R.string.feature_toggle_description, R.drawable.feature_icon),
    LOCKED(0, R.string.feature_locked, R.string.feature_locked_description, R.drawable.feature_locked_icon);

    private final int linkAction;
    private final int name;
    private final int description;
    private final int image;

    FeatureLink(int linkAction, int name, int description, int image) {
        this.linkAction = linkAction;
        this.name = name;
        this.description = description;
        this.image = image;
    }

    public int getLinkAction() {
        return linkAction;
    }

    public String getName() {
        return PortfolioApp.getInstance().getString(name);
    }

    public String getDescription() {
        return PortfolioApp.getInstance().getString(description);
    }

    public int getImageActive() {
        return image;
    }

    public int getThumb() {
        return image;
    }

    /** The feature of an action; null for an action that no feature has. Every family has them all. */
    public static FeatureLink getFeatureLinkByAction(MFDeviceFamily family, int action) {
        for (FeatureLink featureLink : values()) {
            if (featureLink.linkAction == action) {
                return featureLink;
            }
        }
        return null;
    }
}
