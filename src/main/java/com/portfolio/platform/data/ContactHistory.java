/*
 * Holds one history entry for a contact's notification: name, colour, haptic, title, photo
 * thumbnail URI and source. All of them are set after construction through setters, and only the
 * name and source can be read back.
 */
package com.portfolio.platform.data;

/**
 * A contact's call, SMS or email that the watch played, as the history keeps it.
 */
public class ContactHistory {
    private String name;
    private String color;
    private String haptic;
    private String title;
    private String photoThumbUri;
    /**
     * The source is a plain string, not the NotificationSource enum.
     */
    private String source;

    public String getName() {
        return name;
    }

    public void setName(String name) {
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

    public void setPhotoThumbUri(String photoThumbUri) {
        this.photoThumbUri = photoThumbUri;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
