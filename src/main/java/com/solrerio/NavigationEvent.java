package com.solrerio;

/**
 * The drawer opens a screen of the watch's settings.
 */
public class NavigationEvent extends BaseEvent {
    public final boolean fromDrawer;

    public NavigationEvent(boolean fromDrawer) {
        this.fromDrawer = fromDrawer;
    }
}
