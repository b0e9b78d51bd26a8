package com.solrerio;

import android.graphics.drawable.Drawable;

/**
 * One item of an action menu: its id (handed to the menu's listener), text, icon, a value (items
 * with none are left out) and whether it is drawn as active (an inactive one is dimmed, and can
 * still be chosen).
 */
public class MenuItemModel {
    private final int id;
    private String displayName;
    private Drawable icon;
    private String value;
    private final boolean active;

    public MenuItemModel(int id, String displayName, Drawable icon, String value) {
        this(id, displayName, icon, value, true);
    }

    public MenuItemModel(int id, String displayName, Drawable icon, String value, boolean active) {
        this.id = id;
        this.displayName = displayName;
        this.icon = icon;
        this.value = value;
        this.active = active;
    }

    public int getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isActive() {
        return active;
    }

    /** The background and text colour (resource ids) of an item drawn apart, 0 for the menu's own. */
    public int backgroundRes;
    public int textColorRes;

    public MenuItemModel(int id, String displayName, Drawable icon, String value, boolean active, int backgroundRes, int textColorRes) {
        this(id, displayName, icon, value, active);
        this.backgroundRes = backgroundRes;
        this.textColorRes = textColorRes;
    }
}
