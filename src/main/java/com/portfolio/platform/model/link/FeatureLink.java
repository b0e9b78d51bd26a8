package com.portfolio.platform.model.link;

/**
 * The features that a button of the watch can be set to, by their link action. A LOCKED button
 * has no action the user can change.
 */
public enum FeatureLink {
    LOCKED(0);

    private final int linkAction;

    FeatureLink(int linkAction) {
        this.linkAction = linkAction;
    }

    public int getLinkAction() {
        return linkAction;
    }
}
