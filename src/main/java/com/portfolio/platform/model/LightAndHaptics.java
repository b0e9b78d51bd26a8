/*
 * An immutable value: every field is final and is set once by the six-argument constructor, which
 * the five-argument one calls with a null hour notification. packageName and title are kept but
 * have no getter here.
 */
package com.portfolio.platform.model;

import com.portfolio.platform.data.ColorOption;
import com.portfolio.platform.data.HapticOption;
import com.portfolio.platform.data.NotificationType;
import com.solrerio.HandsConfig;

/**
 * One event that the watch plays: the colour and haptic, or on a hands watch the hour notification.
 */
public class LightAndHaptics {
    private final String packageName;
    private final NotificationType type;
    private final String title;
    private final ColorOption colorOption;
    private final HapticOption hapticOption;
    /**
     * Null for an event made with the five-argument constructor, so callers of getHourNotification
     * see null when there is no hour notification.
     */
    private final HandsConfig hourNotification;

    public LightAndHaptics(String packageName, NotificationType type, String title, ColorOption colorOption, HapticOption hapticOption) {
        this(packageName, type, title, colorOption, hapticOption, null);
    }

    public LightAndHaptics(String packageName, NotificationType type, String title, ColorOption colorOption, HapticOption hapticOption, HandsConfig hourNotification) {
        this.packageName = packageName;
        this.type = type;
        this.title = title;
        this.colorOption = colorOption;
        this.hapticOption = hapticOption;
        this.hourNotification = hourNotification;
    }

    public NotificationType getType() {
        return type;
    }

    public ColorOption getColorOption() {
        return colorOption;
    }

    public HapticOption getHapticOption() {
        return hapticOption;
    }

    /**
     * Returns the stored reference, so every caller gets the same HandsConfig object.
     */
    public HandsConfig getHourNotification() {
        return hourNotification;
    }
}
