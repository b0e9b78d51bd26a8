package com.solrerio.wearables.fsl.shared;

import com.j256.ormlite.field.DatabaseField;

/**
 * An entity that the watch shows when it notifies: its name, colour and haptic (the names of a
 * ColorOption and a HapticOption).
 */
public class BaseFeatureModel extends BaseModel {
    @DatabaseField
    protected String name;
    @DatabaseField
    protected String color;
    @DatabaseField
    protected String haptic;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getHaptic() {
        return haptic;
    }

    public void setHaptic(String haptic) {
        this.haptic = haptic;
    }
}
