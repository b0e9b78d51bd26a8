/*
 * Holds one history entry for an app's notification. The name is given at construction, and
 * colour, haptic, title, subtitle and type are set afterwards; only the type can be read back.
 */
package com.portfolio.platform.data;

/**
 * An app's notification that the watch played, as the history keeps it.
 */
public class AppFilterHistory {
    private String name;
    private String color;
    private String haptic;
    private String title;
    private String subTitle;
    private String type;

    /**
     * The name is fixed here, since the class has no setter for it.
     */
    public AppFilterHistory(String name) {
        this.name = name;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setHaptic(String haptic) {
        this.haptic = haptic;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
