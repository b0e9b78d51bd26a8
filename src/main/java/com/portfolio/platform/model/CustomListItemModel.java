package com.portfolio.platform.model;

/**
 * One entry of the dashboard's drawer: its label and the screen it leads to.
 */
public class CustomListItemModel {
    public enum FeatureNavigation {
        USER_PROFILE, MY_DEVICES, NOTIFICATIONS, ALARM, SECOND_TIMEZONE, LINK, SETTINGS, COUNTDOWN
    }

    public final String name;
    public final String subName;
    public final String icon;
    public final FeatureNavigation featureNavigation;

    public CustomListItemModel(String name, String subName, String icon, FeatureNavigation featureNavigation) {
        this.name = name;
        this.subName = subName;
        this.icon = icon;
        this.featureNavigation = featureNavigation;
    }

    public String getNameResource() {
        return name;
    }
}
